package app.shop;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Small shared helpers. Boxes are {left, top, right, bottom}.
 */
public final class Tools {
	private static final Random rnd = new Random();
	private static final Hashtable fills = new Hashtable();

	/** A random number from min to max, both included. */
	public static int random(int min, int max) {
		// max below min makes nextInt throw. min equal to max returns min.
		return min + rnd.nextInt(max - min + 1);
	}

	public static boolean contains(int x, int y, short[] box) {
		// Right and bottom edges are outside the box.
		return x >= box[0] && x < box[2] && y >= box[1] && y < box[3];
	}

	public static boolean intersects(short[] a, short[] b) {
		// Boxes that only share an edge do not intersect.
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	/** Moves the box in place. */
	public static void offset(short[] box, int dx, int dy) {
		box[0] += dx;
		box[1] += dy;
		box[2] += dx;
		box[3] += dy;
	}

	/**
	 * Fills the rectangle with a colour whose top byte is the alpha, blending it over what is
	 * drawn. The filled images are kept by size and colour.
	 */
	public static void fillAlpha(Graphics g, int x, int y, int w, int h, int argb) {
		// Entries are never evicted, so each distinct size and colour keeps its image.
		String key = w + "x" + h + ":" + argb;
		Image fill = (Image) fills.get(key);
		if (fill == null) {
			int[] pixels = new int[w * h];
			for (int i = 0; i < pixels.length; i++)
				pixels[i] = argb;
			// A width or height of 0 makes createRGBImage throw.
			fill = Image.createRGBImage(pixels, w, h, true);
			fills.put(key, fill);
		}
		g.drawImage(fill, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** Loads /name.png, or returns null when it cannot be read. */
	public static Image loadImage(String name) {
		try {
			// A missing resource gives a null stream, whose exception is caught here too.
			return Image.createImage(Tools.class.getResourceAsStream("/" + name + ".png"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Loads the image only when img is still null. */
	public static Image reloadImage(String name, Image img) {
		return img == null ? loadImage(name) : img;
	}
}
