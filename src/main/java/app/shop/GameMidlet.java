package app.shop;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the emulator starts; it shows the game canvas.
 */
public final class GameMidlet extends MIDlet {
	private Game game;

	protected void startApp() {
		// startApp can run again after a pause; the canvas and its threads are made only once.
		if (game == null)
			game = new Game(this);
		Display.getDisplay(this).setCurrent(game);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
