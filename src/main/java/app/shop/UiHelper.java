package app.shop;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Hit tests and small drawings on layout elements.
 */
public final class UiHelper {
	private static final int ICON_SIZE = 32;
	private static final int[] numberColors = {0xffffff, 0xffffff, 0xffe000, 0xffffff, 0xffffff, 0x80ff80, 0xff8080,
		0xffd700, 0xffffff, 0xffffff, 0xff4040};

	public static boolean hit(int section, int element, int x, int y) {
		short[] r = Layout.getRect(section, element);
		// Layout rects are {x, y, width, height}, unlike Tools boxes. An element with a width of 0
		// or less is never hit.
		return r[2] > 0 && x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3];
	}

	/** Draws cell icon of the icon strip centred in the element; -1 draws nothing. */
	public static void drawIcon(Graphics g, int section, int element, int icon) {
		if (icon < 0 || Assets.iconImage == null)
			return;
		short[] r = Layout.getRect(section, element);
		// Icons sit in one row of 32-pixel cells. A 48-wide element at x 100 draws the icon at x
		// 108.
		g.drawRegion(Assets.iconImage, icon * ICON_SIZE, 0, ICON_SIZE, ICON_SIZE, 0, r[0] + (r[2] - ICON_SIZE) / 2,
			r[1] + (r[3] - ICON_SIZE) / 2, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawNumber(Graphics g, String digits, int x, int y, int style) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		// style wraps over the 11 colours; a negative style indexes out of bounds.
		g.setColor(numberColors[style % numberColors.length]);
		g.drawString(digits, x, y, Graphics.TOP | Graphics.LEFT);
		// The default font is restored for text drawn later.
		g.setFont(Font.getDefaultFont());
	}

	/** Draws the gold amount at the shop's gold element. */
	public static void drawGold(Graphics g, String text) {
		Layout.drawText(g, text, 3, 36, Graphics.TOP | Graphics.LEFT, 0xffd700, 0);
	}
}
