/*
 * Holds the fixed screen layout as tables built once in the static initializer: each section has a
 * rectangle and a label for every element. Game and the screens look rectangles up with getRect
 * for drawing and with UiHelper for taps. getBounds also adds the offset that prepare copies from
 * Game.screenOffset. The draw methods use each rectangle for a frame, a highlight or wrapped text,
 * and skip elements of zero width. The toast text and its frame counter live here; Game.update
 * counts the toast down, and Game.paint draws it.
 */
package app.shop;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Screen layout on the 640x384 screen: sections[section][element] = {x, y, w, h}, with a label
 * for each element. Element 0 of a section is its panel; a zero-size element is unused.
 */
public final class Layout {
	/**
	 * One array shared by every unused element, so its zero width is what marks an element as
	 * empty; it must not be modified.
	 */
	private static final short[] NONE = {0, 0, 0, 0};
	public static final short[][][] sections = new short[17][][];
	private static final String[][] labels = new String[17][];
	/**
	 * Copied from Game.screenOffset by prepare, and used only by getBounds.
	 */
	public static int offsetX, offsetY;
	/** The message toast shows, and the frames it has left. */
	public static String toastText = null;
	public static int toastTimer = 0;

	static {
		// 3: the shop
		short[][] shop = new short[46][];
		String[] shopLabels = new String[46];
		for (int i = 0; i < 46; i++)
			shop[i] = NONE;
		shop[0] = new short[]{0, 0, 640, 384};
		// Elements 9-20 form a 4-by-3 grid, 95 pixels apart across and 78 down. For example, i = 5
		// is column 1, row 1, at (345, 123).
		for (int i = 0; i < 12; i++)
			shop[9 + i] = new short[]{(short) (250 + i % 4 * 95), (short) (45 + i / 4 * 78), 80, 70};
		set(shop, shopLabels, 21, 250, 330, 110, 44, "购买");
		set(shop, shopLabels, 22, 380, 330, 110, 44, "升级");
		set(shop, shopLabels, 23, 510, 330, 110, 44, "装备");
		set(shop, shopLabels, 24, 250, 282, 90, 34, "上一页");
		set(shop, shopLabels, 25, 525, 282, 90, 34, "下一页");
		set(shop, shopLabels, 29, 10, 42, 220, 118, "");
		set(shop, shopLabels, 33, 10, 166, 40, 40, "");
		set(shop, shopLabels, 34, 10, 212, 220, 58, "");
		set(shop, shopLabels, 35, 590, 2, 48, 36, "关闭");
		set(shop, shopLabels, 36, 10, 5, 180, 32, "金币:");
		set(shop, shopLabels, 37, 10, 274, 220, 24, "射速:");
		set(shop, shopLabels, 38, 10, 300, 220, 24, "威力:");
		set(shop, shopLabels, 39, 10, 326, 220, 24, "攻击:");
		set(shop, shopLabels, 40, 10, 352, 220, 24, "精准:");
		set(shop, shopLabels, 41, 60, 166, 60, 24, "");
		set(shop, shopLabels, 42, 130, 166, 100, 30, "");
		set(shop, shopLabels, 43, 250, 5, 95, 32, "武器道具");
		set(shop, shopLabels, 44, 350, 5, 95, 32, "礼包");
		set(shop, shopLabels, 45, 450, 5, 120, 32, "");
		put(3, shop, shopLabels);
		// 6: pause
		put(6, new short[][]{{170, 60, 300, 264}, {200, 80, 180, 40}, {200, 126, 180, 40}, {200, 172, 180, 40},
			{200, 218, 180, 40}, {200, 264, 180, 40}, {400, 80, 48, 48}},
			new String[]{"暂停", "主菜单", "重新开始", "继续游戏", "帮助", "商店", ""});
		// 7: the menu panel
		put(7, new short[][]{{150, 10, 340, 364}, {245, 175, 150, 40}, {245, 223, 150, 40}, {245, 271, 150, 40},
			{245, 319, 150, 40}, NONE, NONE, NONE, {170, 20, 300, 44}, {170, 70, 300, 96}},
			new String[]{"", "开始游戏", "商店", "购买正版", "退出", "", "", "", "主菜单", ""});
		// 8: the level result
		short[][] result = new short[18][];
		String[] resultLabels = new String[18];
		for (int i = 0; i < 18; i++)
			result[i] = NONE;
		set(result, resultLabels, 0, 120, 20, 400, 344, "");
		set(result, resultLabels, 3, 220, 28, 200, 40, "战斗胜利");
		String[] names = {"击杀:", "得分:", "命中:", "金币:"};
		// The result rows are 36 pixels apart: labels at 4-7, and values at 9-12 beside them.
		for (int i = 0; i < 4; i++) {
			set(result, resultLabels, 4 + i, 170, 134 + i * 36, 120, 30, names[i]);
			set(result, resultLabels, 9 + i, 300, 134 + i * 36, 150, 30, "");
		}
		String[] buttons = {"商店", "主菜单", "重玩", "下一关"};
		// The four buttons are 94 pixels apart; the last starts at x 418 and ends at 504.
		for (int i = 0; i < 4; i++)
			set(result, resultLabels, 13 + i, 136 + i * 94, 300, 86, 44, buttons[i]);
		set(result, resultLabels, 17, 220, 76, 200, 48, "");
		put(8, result, resultLabels);
		// 9: the sound prompt
		put(9, new short[][]{{170, 110, 300, 164}, NONE, NONE, {425, 112, 42, 32}, {200, 210, 100, 44}, {340, 210, 100, 44}},
			new String[]{"是否开启声音？", "", "", "X", "开", "关"});
		// 11: dialogs
		put(11, new short[][]{{120, 80, 400, 224}, NONE, {140, 120, 360, 116}, {475, 84, 42, 32}, {160, 246, 120, 44},
			{360, 246, 120, 44}, NONE}, new String[]{"提示", "", "", "X", "确定", "取消", ""});
		// 12: help
		put(12, new short[][]{NONE, {530, 340, 100, 36}}, new String[]{"", "继续"});
		// 14: the battle bar; 1-8 the item slots, 9 pause, 10 repair
		short[][] bar = new short[11][];
		String[] barLabels = {"", "地雷", "栅栏", "血瓶", "加速靴", "枫叶", "照明弹", "流星爆", "冰爆弹", "暂停", "修复"};
		bar[0] = new short[]{0, 320, 640, 64};
		// Ten equal slots, 63 pixels apart; slot 10 starts at x 571 and ends at 629.
		for (int i = 1; i < 11; i++)
			bar[i] = new short[]{(short) (4 + (i - 1) * 63), 326, 58, 54};
		put(14, bar, barLabels);
		// 16: the info panel
		put(16, new short[][]{{160, 100, 320, 184}, NONE, NONE, {180, 124, 40, 40}, {230, 124, 230, 100},
			{435, 104, 42, 32}, {260, 236, 120, 40}}, new String[]{"提示", "", "", "", "", "X", "确定"});
		// Sections never filled get empty arrays rather than null, so any element lookup on them
		// is out of range.
		for (int i = 0; i < 17; i++)
			if (sections[i] == null)
				put(i, new short[0][], new String[0]);
	}

	private static void set(short[][] rects, String[] names, int element, int x, int y, int w, int h, String label) {
		rects[element] = new short[]{(short) x, (short) y, (short) w, (short) h};
		names[element] = label;
	}

	private static void put(int section, short[][] rects, String[] names) {
		sections[section] = rects;
		labels[section] = names;
	}

	/**
	 * Must run before getBounds for the current screen offset to apply.
	 */
	public static void prepare() {
		offsetX = Game.screenOffset[0];
		offsetY = Game.screenOffset[1];
	}

	/** The element's rectangle on the screen. */
	public static short[] getRect(int section, int element) {
		// Returns the table's own array, so changing it changes the layout for every later caller.
		return sections[section][element];
	}

	/** The element's rectangle moved by the screen offset. */
	public static short[] getBounds(int section, int element) {
		short[] r = sections[section][element];
		// Unlike getRect, this builds a new array.
		return new short[]{(short) (r[0] + offsetX), (short) (r[1] + offsetY), r[2], r[3]};
	}

	private static String label(int section, int element) {
		String s = labels[section][element];
		// Elements given no label, such as unset shop and result elements, read as empty.
		return s == null ? "" : s;
	}

	/** Draws the element's frame and its label; element 0 is drawn as a filled panel. */
	public static void drawElement(Graphics g, int section, int element) {
		short[] r = getRect(section, element);
		if (r[2] == 0)
			return;
		if (element == 0) {
			// The panel gets a translucent fill; other elements are filled opaque.
			Tools.fillAlpha(g, r[0], r[1], r[2], r[3], 0xc0203040);
		} else {
			g.setColor(0x304860);
			g.fillRect(r[0], r[1], r[2], r[3]);
		}
		g.setColor(0xa0c0e0);
		// Width and height less one keep the border inside the rectangle.
		g.drawRect(r[0], r[1], r[2] - 1, r[3] - 1);
		String s = label(section, element);
		if (s.length() > 0) {
			Font f = Font.getDefaultFont();
			g.setFont(f);
			g.setColor(0xffffff);
			if (element == 0)
				g.drawString(s, r[0] + r[2] / 2, r[1] + 4, Graphics.TOP | Graphics.HCENTER);
			else
				g.drawString(s, r[0] + 4, r[1] + (r[3] - f.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
	}

	public static void drawHighlight(Graphics g, int section, int element) {
		short[] r = getRect(section, element);
		if (r[2] == 0)
			return;
		g.setColor(0xffe000);
		// Two outlines, one and two pixels outside the element.
		g.drawRect(r[0] - 1, r[1] - 1, r[2] + 1, r[3] + 1);
		g.drawRect(r[0] - 2, r[1] - 2, r[2] + 3, r[3] + 3);
	}

	/** Draws text in the element, after its label, wrapped to the element's width. */
	public static void drawText(Graphics g, String text, int section, int element, int anchor, int color, int outline) {
		short[] r = getRect(section, element);
		String s = label(section, element);
		// The text starts after the label. For example, a label 40 pixels wide makes the text
		// start 48 pixels in, with r[2] - 52 pixels of width.
		int skip = s.length() == 0 ? 4 : Font.getDefaultFont().stringWidth(s) + 8;
		TextBox.drawWrapped(g, text, -1, r[0] + skip, r[1] + 4, r[2] - skip - 4, r[3] - 4, anchor, color, outline);
	}

	/** Shows a message for about two seconds; Game draws it. */
	public static void toast(String text) {
		toastText = text;
		// 40 frames at 50 ms each.
		toastTimer = 40;
	}
}
