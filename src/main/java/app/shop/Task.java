package app.shop;

/**
 * A quest; status 1 to 98 is in progress, 99 done but not handed in, 100 completed.
 */
public final class Task {
	public static Task[] all = new Task[0];
	public String name;
	/**
	 * Values outside 1 to 100, such as 0, are in none of these states.
	 */
	public int status;
}
