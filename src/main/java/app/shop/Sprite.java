package app.shop;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One animation set cut from an image strip: action a is row a of the strip, frame f its column f.
 * A position is {frame, tick}; each frame shows for TICKS ticks.
 */
public final class Sprite {
	private static final int TICKS = 2;
	private final Image strip;
	private final int frameW, frameH;
	private final byte[] frames;

	public Sprite(Image strip, int frameW, int frameH, byte[] frames) {
		this.strip = strip;
		this.frameW = frameW;
		this.frameH = frameH;
		this.frames = frames;
	}

	/** Steps pos one tick; past the action's last frame it wraps to {0, 0}. */
	public void advance(short action, short[] pos) {
		if (++pos[1] >= TICKS) {
			pos[1] = 0;
			// frames[action] is the action's frame count. With 3 frames and 2 ticks, the position
			// wraps after 6 steps.
			if (++pos[0] >= frames[action])
				pos[0] = 0;
		}
	}

	/** Draws a frame with its bottom centre at x, y. */
	public void draw(Graphics g, int action, int frame, int x, int y, boolean flip) {
		// The modulo keeps an out-of-range frame on the strip. Frame 5 of a 3-frame action draws
		// column 2.
		g.drawRegion(strip, frame % frames[action] * frameW, action * frameH, frameW, frameH,
			flip ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : javax.microedition.lcdui.game.Sprite.TRANS_NONE,
			x, y, Graphics.BOTTOM | Graphics.HCENTER);
	}

	/** As draw; a non-zero state blinks the frame, showing it two ticks out of four. */
	public void draw(Graphics g, int action, int frame, int x, int y, boolean flip, int state) {
		// Ticks 0 and 1 of every four are shown, so state 0 always draws.
		if (state % 4 < 2)
			draw(g, action, frame, x, y, flip);
	}

	/**
	 * A new box {left, top, right, bottom} around the frame's bottom centre: kind 0 the body, 1 the
	 * part that can be hit, 2 the part that hits, which reaches a frame height further each way.
	 */
	public short[] getBox(int kind, int action, int frame) {
		int reach = kind == 2 ? frameH : 0;
		// The right edge uses frameW - frameW / 2 so that odd widths keep their full size. Width
		// 33 and height 40 give {-16, -40, 17, 0}, and kind 2 gives {-56, -80, 57, 40}.
		return new short[]{(short) (-frameW / 2 - reach), (short) (-frameH - reach), (short) (frameW - frameW / 2 + reach),
			(short) reach};
	}
}
