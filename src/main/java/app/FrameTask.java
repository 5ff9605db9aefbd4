package app;

import java.util.TimerTask;

final class FrameTask extends TimerTask
{

	public FrameTask(MovieGameCanvas moviecanvas)
	{
		screen = moviecanvas;
	}

	public final void run()
	{
		// Only in state 2 does guessCount advance, cycling 0 to 5 and wrapping at 6. A repaint
		// happens on every tick.
		if(screen.state == 2)
		{
			screen.guessCount++;
			if(screen.guessCount == 6)
			{
				screen.guessCount = 0;
			}
		}
		screen.repaint();
	}

	private MovieGameCanvas screen;

}
