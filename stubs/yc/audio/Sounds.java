/*
 * Stand-in for the sound effect bank: knows the effect ids the game uses and plays nothing.
 */
package yc.audio;

public final class Sounds {
	public static final int SELECT = 0;
	public static final int BUTTON = 1;

	public void play(int id) {
	}
}
