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
		// Only in state 2 does popupStep advance, cycling 0 to 5 and wrapping at 6. A repaint
		// happens on every tick.
		if(screen.state == 2)
		{
			screen.popupStep++;
			if(screen.popupStep == 6)
			{
				screen.popupStep = 0;
			}
		}
		screen.repaint();
	}

	private MovieGameCanvas screen;

}
