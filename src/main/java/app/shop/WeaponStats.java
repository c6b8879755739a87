package app.shop;

/**
 * The equipped weapon's firing values: power adds to each shot's damage, accuracy (0 to 10) is the
 * chance in ten that a shot flies straight, fireRate is the number of frames between shots.
 */
public final class WeaponStats {
	public static int power;
	/**
	 * Accuracy of 10 or more never drifts; 0 or less always drifts.
	 */
	public static int accuracy;
	public static int fireRate;
}
