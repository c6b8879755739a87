/*
 * Sets up a MIDP emulator device without a display, with record stores kept in memory. This
 * happens only once per JVM. Every start then deletes the save and resets the static game, shop
 * and billing fields that outlive a test, and loads until progress reaches 100. Tests must call
 * start before tap or graphics, because those rely on the device and the loaded layout.
 */
package app.shop;

import java.io.InputStream;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

import yc.purchase.Shop;

/** A headless MIDP device with in-memory RMS, and a freshly loaded new game on it. */
final class Headless {
	static void start() throws Exception {
		// The device and the memory RMS are installed only on the first call; later calls reuse
		// them.
		if (DeviceFactory.getDevice() == null) {
			EmulatorContext ctx = new EmulatorContext() {
				private final DisplayComponent component = new NoUiDisplayComponent();
				private final InputMethod input = new J2SEInputMethod();
				private final DeviceDisplay display = new J2SEDeviceDisplay(this);
				private final FontManager fonts = new J2SEFontManager();

				public DisplayComponent getDisplayComponent() { return component; }
				public InputMethod getDeviceInputMethod() { return input; }
				public DeviceDisplay getDeviceDisplay() { return display; }
				public FontManager getDeviceFontManager() { return fonts; }
				public InputStream getResourceAsStream(String name) { return Headless.class.getResourceAsStream(name); }
				public boolean platformRequest(String url) { return false; }
			};
			DeviceFactory.setDevice(DeviceImpl.create(ctx, Headless.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION,
				J2SEDevice.class));
			final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
			// The proxy answers getRecordStoreManager with the in-memory manager and returns null
			// for every other method.
			MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Headless.class.getClassLoader(),
				new Class[]{MicroEmulator.class}, (proxy, method, args) ->
					method.getName().equals("getRecordStoreManager") ? rms : null));
		}
		try {
			// Deleting the save record store on each start keeps one test's saved progress out of
			// the next. When no store exists yet, the exception is ignored.
			RecordStore.deleteRecordStore("save");
		} catch (Exception e) {
			// no save yet
		}
		// Static fields survive from test to test, so each one the tests change is set back here
		// before loading.
		Projectile.destroyAll();
		ShopScreen.owned = new boolean[19];
		ShopScreen.owned[6] = true;
		ShopScreen.upgradeLevels = new short[19];
		ShopScreen.equippedIndex = 6;
		ShopScreen.closeDelay = 0;
		Game.saveFlags[0][2] = false;
		Shop.zoneUnlocked = false;
		Shop.purchased = new boolean[10];
		Game.currentState = 0;
		Game.transitionFlag = 0;
		Game.mode = 0;
		Game.loadProgress = 0;
		// This repeats loadStep until loadProgress reaches 100; if a step stopped advancing it,
		// start would never return.
		while (Game.loadProgress < 100)
			Game.loadStep();
	}

	static Graphics graphics() {
		// An off-screen 640 x 384 image for tests to paint into and read pixels from.
		return Image.createImage(640, 384).getGraphics();
	}

	/** Taps the middle of a layout element. */
	static void tap(int section, int element) {
		short[] r = Layout.getRect(section, element);
		// The centre uses integer halves: the rect {100, 40, 61, 20} is tapped at 130, 50.
		Game.onPointer(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}
}
