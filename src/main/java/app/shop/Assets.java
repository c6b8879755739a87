package app.shop;

import javax.microedition.lcdui.Image;

/**
 * Shared images. The menu and sound images, the icon strip and the background are loaded while
 * the game loads; the others by the screens that show them.
 */
public final class Assets {
	/**
	 * Images not loaded yet stay null; paintScene checks backgroundImage for this.
	 */
	public static Image menuImage, soundOnImage, soundOffImage, iconImage, backgroundImage, cloudImage;
	public static Image victoryImage, help1Image, help2Image;
	public static Image frameImage, purchasedImage, equippedImage;
	public static Image price2Image, price3Image, price4Image, price6Image;
	public static Image gradeLowImage, gradeMidImage, gradeHighImage;
	public static Image level1Image, level2Image, level3Image;
}
