package app.shop;

/**
 * The battle field: four rows of ROW pixels from TOP, cut into CELL-wide cells, in four layers.
 * Layer 0 marks the wall cells, layer 3 the projectiles. Coordinates are in pixels.
 */
public final class Map {
	public static final int TOP = 64, ROW = 64, CELL = 32, ROWS = 4, COLS = 20;
	private final byte[][][] cells = new byte[4][ROWS][COLS];

	public int getRowHeight() {
		return ROW;
	}

	/** The ground line of a row: where the actors on it stand. */
	public static int rowY(int row) {
		// Row 1 gives 64 + 64 + 56 = 184, eight pixels above the row's bottom edge.
		return TOP + row * ROW + ROW - 8;
	}

	/**
	 * The field spans x 0 to 639 and y 64 to 319. Writes outside it are dropped, and reads outside
	 * it count as not blocked.
	 */
	private static boolean inside(int x, int y) {
		return x >= 0 && y >= TOP && x < COLS * CELL && y < TOP + ROWS * ROW;
	}

	public void setCell(int layer, int x, int y, int value) {
		if (inside(x, y))
			cells[layer][(y - TOP) / ROW][x / CELL] = (byte) value;
	}

	public boolean isBlocked(int x, int y) {
		return inside(x, y) && cells[0][(y - TOP) / ROW][x / CELL] != 0;
	}
}
