/*
 * Draws one image that drifts vertically by one pixel per frame. It switches between down and up
 * after a random number of frames and wraps from the bottom back to above the top.
 */
package app.shop;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FloatingSprite {
	public int x, y;
	int shakeX = 0, shakeY = 0;
	public int layer;
	public Image image = null;
	public Image altImage = null;
	public int baseX = 0;
	public int frameTimer = 0;
	public int direction = 0;

	public FloatingSprite(int startX, int startY, Image image, int layer) {
		x = (short) startX;
		y = (short) startY;
		this.image = image;
		this.layer = layer;
		this.baseX = startX;
	}

	public final void draw(Graphics g, int offsetX) {
		// drifts up or down, picking a new direction at random intervals
		if (this.frameTimer == 0) {
			this.frameTimer = Tools.random(6, 12);
			direction = Tools.random(0, 1);
		} else {
			this.frameTimer--;
		}

		if (direction == 0) {
			// Draws at the current y and then moves it: direction 0 adds one and direction 1
			// subtracts one. x follows the camera but y does not.
			g.drawImage(image, x - Game.cameraX + Game.screenOffset[0] + offsetX, y++
					+ Game.screenOffset[1], 0);
		} else {
			g.drawImage(image, x - Game.cameraX + Game.screenOffset[0] + offsetX, y--
					+ Game.screenOffset[1], 0);
		}
		// Only the bottom edge wraps: at y 384 the sprite restarts half its image height above 0,
		// for example -20 for a 40-pixel image.
		if (y >= 384)
			y = -image.getHeight() / 2;
	}
}
