/*
 * Runs Game.loadStep on its own thread until Game.loadProgress reaches 100.
 */
package app.shop;

final class GameThread extends Thread {
	@Override
	public final void run() {
		while (Game.loadProgress < 100) {
			try {
				Game.loadStep();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
