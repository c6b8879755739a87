/*
 * Stand-in for the sound device library: keeps the on/off switch and the current music track and
 * plays nothing. A sound device is not rebuilt here.
 */
package yc.audio;

public final class SoundManager {
	public static boolean enabled = false;
	public static final Sounds effects = new Sounds();
	/** The track last asked for, -1 while paused or stopped. */
	public static int track = -1;

	public static void setEnabled(boolean on) {
		enabled = on;
		if (!on)
			track = -1;
	}

	public static void pause() {
		track = -1;
	}

	public static void playMusic(int id) {
		if (enabled)
			track = id;
	}
}
