/*
 * Plays four short sound effects, each through its own MMAPI Player kept in a field. The
 * constructor creates all four from bundled resources. Each play method then follows the same
 * steps: stop, close and drop the player if it is still playing, build, realize and prefetch a new
 * one when the field is null, and start it. The four methods share no state beyond their own
 * field, so effects may overlap. Errors are printed and swallowed, so a missing or unplayable
 * resource leaves that effect silent without stopping the game.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {

    /**
     * Set to null whenever a restart closes the player; the matching play method builds a fresh
     * one before starting it.
     */
    private Player clickPlayer = null;
    private Player pageTurnPlayer = null;
    private Player winPlayer = null;
    private Player gameOverPlayer = null;

    public SoundPlayer(MainCanvas mainScreen) {
        try {
            // Creation stops at the first exception, so the players after the failing one stay
            // null until their play method builds them.
            clickPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/click.wav"), "audio/x-wav");
            pageTurnPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/Swap_20252__koops__page-turn-18.wav"), "audio/x-wav");
	    winPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/sound of game winning.wav"), "audio/x-wav");
	    gameOverPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/game over__3bagbrew__jaw-harp2.mp3"), "audio/mpeg");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plays the click sound, restarting it if it is already playing.
     *
     */
    public final void playClick() {
        System.gc();
        try {
            // A player that is still playing is stopped, closed and dropped, so a new player
            // starts the effect from the beginning; the call is not ignored. A player that is not
            // playing is started again as it is.
            if (clickPlayer != null && clickPlayer.getState() == Player.STARTED) {
                try {
                    if (clickPlayer != null) {
                        clickPlayer.stop();
                        clickPlayer.close();
                        clickPlayer = null;
                    }
                } catch (MediaException me) {
                    me.printStackTrace();
                }
            }

            // When createPlayer fails here the field stays null, start below then throws
            // NullPointerException, and the outer handler prints it, so that call plays nothing.
            if (clickPlayer == null) {
                try {
                    clickPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/click.wav"), "audio/x-wav");
                } catch (Exception ex) {
                }
                try {
                    if (clickPlayer != null) {
                        // A loop count of one means a single playback; realize and prefetch load
                        // the media now so start has less to do.
                        clickPlayer.setLoopCount(1);
                        clickPlayer.realize();
                        clickPlayer.prefetch();
                    }
                } catch (Exception ma) {
                    System.out.println("MediaException in load sound on emulator==>" + ma);
                }
            }
            // A player created by the constructor has not been realized; start takes it through
            // realize and prefetch itself, as MMAPI requires.
            clickPlayer.start();

        } catch (Exception e) {
            System.out.println("play ex ==> in smash sound " + e);
        }

    }

    /**
     * Plays the page turn sound, restarting it if it is already playing.
     *
     */
    public final void playPageTurn() {
        System.gc();
        try {
            // Same restart rule as playClick, applied to the page turn player.
            if (pageTurnPlayer != null && pageTurnPlayer.getState() == Player.STARTED) {
                try {
                    if (pageTurnPlayer != null) {
                        pageTurnPlayer.stop();
                        pageTurnPlayer.close();
                        pageTurnPlayer = null;
                    }
                } catch (MediaException me) {
                    me.printStackTrace();
                }
            }

            // Rebuilt from the same resource and content type the constructor used, so a restart
            // plays the same effect.
            if (pageTurnPlayer == null) {
                try {
                    pageTurnPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/Swap_20252__koops__page-turn-18.wav"), "audio/x-wav");
                } catch (Exception ex) {
                }
                try {
                    if (pageTurnPlayer != null) {
                        pageTurnPlayer.setLoopCount(1);
                        pageTurnPlayer.realize();
                        pageTurnPlayer.prefetch();
                    }
                } catch (Exception ma) {
                    System.out.println("MediaException in load sound on emulator==>" + ma);
                }
            }
            pageTurnPlayer.start();

        } catch (Exception e) {
            System.out.println("play ex ==> in smash sound " + e);
        }

    }

    /**
     * Plays the winning sound, restarting it if it is already playing.
     *
     */
    public final void playWin() {
        System.gc();
        try {
            // Restarts the winning effect the same way, stopping and closing a player in the
            // STARTED state first.
            if (winPlayer != null && winPlayer.getState() == Player.STARTED) {
                try {
                    if (winPlayer != null) {
                        winPlayer.stop();
                        winPlayer.close();
                        winPlayer = null;
                    }
                } catch (MediaException me) {
                    me.printStackTrace();
                }
            }

            if (winPlayer == null) {
                try {
                    winPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/sound of game winning.wav"), "audio/x-wav");
                } catch (Exception ex) {
                }
                try {
                    if (winPlayer != null) {
                        winPlayer.setLoopCount(1);
                        winPlayer.realize();
                        winPlayer.prefetch();
                    }
                } catch (Exception ma) {
                    System.out.println("MediaException in load sound on emulator==>" + ma);
                }
            }
            // Reached with winPlayer null if creation failed, in which case the outer handler
            // catches the error.
            winPlayer.start();

        } catch (Exception e) {
            System.out.println("play ex ==> in smash sound " + e);
        }

    }

/**
     * Plays the game over sound, restarting it if it is already playing.
     *
     */
    public final void playLose() {
        System.gc();
        try {
            // Same steps for the game over effect, which is an MP3 resource played as audio/mpeg
            // rather than WAV.
            if (gameOverPlayer != null && gameOverPlayer.getState() == Player.STARTED) {
                try {
                    if (gameOverPlayer != null) {
                        gameOverPlayer.stop();
                        gameOverPlayer.close();
                        gameOverPlayer = null;
                    }
                } catch (MediaException me) {
                    me.printStackTrace();
                }
            }

            if (gameOverPlayer == null) {
		   // Printed each time the game over player has to be built, either at a restart or after
		   // an earlier creation failure.
		   System.out.println("leg hit called>>>>>>>>>>>>>>>>>");
                try {
                    gameOverPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/game over__3bagbrew__jaw-harp2.mp3"), "audio/mpeg");
                } catch (Exception ex) {
                }
                try {
                    if (gameOverPlayer != null) {
                        gameOverPlayer.setLoopCount(1);
                        gameOverPlayer.realize();
                        gameOverPlayer.prefetch();
                    }
                } catch (Exception ma) {
                    System.out.println("MediaException in load sound on emulator==>" + ma);
                }
            }
            gameOverPlayer.start();

        } catch (Exception e) {
            System.out.println("play ex ==> in smash sound " + e);
        }

    }
}
