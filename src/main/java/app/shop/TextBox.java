package app.shop;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to a box.
 */
public final class TextBox {
	/**
	 * Wraps text to width w and draws at most maxLines lines (-1: as many as fit in h). The anchor's
	 * horizontal part places each line; color -1 is white; a non-zero outline is drawn around it.
	 */
	public static void drawWrapped(Graphics g, String text, int maxLines, int x, int y, int w, int h, int anchor,
			int color, int outline) {
		if (text == null)
			return;
		Font f = Font.getDefaultFont();
		g.setFont(f);
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A line breaks before a character that would overflow it, but never while the line is
			// empty, so a character wider than w still gets its own line. A '\n' always breaks, so
			// repeated ones keep blank lines.
			if (c == '\n' || f.stringWidth(line.toString() + c) > w && line.length() > 0) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			if (c != '\n')
				line.append(c);
		}
		// A trailing '\n' adds no empty last line.
		if (line.length() > 0)
			lines.addElement(line.toString());
		// A box shorter than one font height draws nothing. A negative maxLines keeps the fitted
		// count.
		int max = h / f.getHeight();
		if (maxLines >= 0 && maxLines < max)
			max = maxLines;
		int lx = (anchor & Graphics.HCENTER) != 0 ? x + w / 2 : (anchor & Graphics.RIGHT) != 0 ? x + w : x;
		// The vertical anchor is forced to TOP because ly is each line's top.
		int a = Graphics.TOP | (anchor & (Graphics.HCENTER | Graphics.RIGHT | Graphics.LEFT));
		for (int i = 0; i < lines.size() && i < max; i++) {
			String s = (String) lines.elementAt(i);
			int ly = y + i * f.getHeight();
			// Outline 0 means none, so black cannot be used as an outline colour.
			if (outline != 0) {
				g.setColor(outline);
				g.drawString(s, lx - 1, ly, a);
				g.drawString(s, lx + 1, ly, a);
				g.drawString(s, lx, ly - 1, a);
				g.drawString(s, lx, ly + 1, a);
			}
			g.setColor(color == -1 ? 0xffffff : color);
			g.drawString(s, lx, ly, a);
		}
	}
}
