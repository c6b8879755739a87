/*
 * Checks the shop data that Equipment builds, the ordering of the task list and the paging of the
 * shop screen's two tabs, on a freshly started headless game. Tooltip text changes with
 * saveFlags[0][2], and Task.all is static, so changes here rely on Headless.start or on the test
 * undoing them.
 */
package app.shop;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class ShopDataTest {
	@Before
	public void setUp() throws Exception {
		Headless.start();
	}

	@Test
	public void equipmentReadsTheToolRowsOfWeaponsConsumablesAndPacks() {
		Equipment weapon = Equipment.create((short) 1, (short) 6);
		assertEquals(6, weapon.getValue());
		assertEquals(500, weapon.getBasePrice());
		assertEquals(0, weapon.getLevelRequirement());
		assertEquals(1, weapon.craftedStats[3]);
		// The id puts kind 1 above bit 12 and value 6 below: 4096 | 6 = 4102.
		assertEquals((1 << 12) | 6, weapon.getId());
		Equipment mine = Equipment.create((short) 1, (short) 19);
		assertEquals(19, mine.getValue());
		assertEquals(100, mine.getBasePrice());
		assertEquals(5, mine.craftedStats[3]);
		Equipment pack = Equipment.create((short) 1, (short) 29);
		assertEquals(29, pack.getValue());
		assertEquals(2, pack.getBasePrice());
		assertEquals(13, pack.craftedStats[3]);
		assertEquals(2, Equipment.create((short) 0, (short) 1).getLevelRequirement());
		assertEquals(1, Equipment.create((short) 2, (short) 1).getLevelRequirement());
	}

	@Test
	public void catalogListsToolsThenGearThenItems() {
		Equipment[] catalog = Equipment.buildCatalog();
		String types = "";
		for (int i = 0; i < catalog.length; i++)
			types += catalog[i].stats[0] + ":" + catalog[i].getIndex() + " ";
		// Each entry is written as stats[0]:getIndex(), and kinds appear in the order 1, 0, 2.
		assertEquals("1:0 1:3 1:10 1:13 1:16 0:0 0:1 0:2 2:0 2:1 ", types);
	}

	@Test
	public void tooltipPricesInGoldInTrialAndInYuanWhenUnlocked() {
		Equipment paidWeapon = Equipment.create((short) 1, (short) 5);
		// In trial mode prices are in gold. With the flag set, the price becomes 2元人民币 while the
		// upgrade price stays 750.
		assertEquals("@0黄金步枪&价格:1500&升级价格:750&镀金的强力步枪。&", paidWeapon.buildTooltip());
		assertEquals("@010000金币&试玩状态不可购买&立即获得10000金币。&",
			Equipment.create((short) 1, (short) 21).buildTooltip());
		Game.saveFlags[0][2] = true;
		assertTrue(paidWeapon.buildTooltip().startsWith("@0黄金步枪&价格:2元人民币&升级价格:750&"));
		assertEquals("@010000金币&价格:2元人民币&立即获得10000金币。&",
			Equipment.create((short) 1, (short) 21).buildTooltip());
		// Consumable 19 has no upgrade-price part in its tooltip.
		assertEquals(-1, Equipment.create((short) 1, (short) 19).buildTooltip().indexOf("升级价格"));
	}

	@Test
	public void taskListOrdersByStatusAndMarksUnsubmittedAndCompleted() {
		String[] names = {"甲", "乙", "丙", "丁(未提交)", "戊"};
		int[] status = {100, 99, 5, 100, 0};
		// The extra slot stays null, and the status-0 task is absent from the expected list.
		Task.all = new Task[names.length + 1];
		for (int i = 0; i < names.length; i++) {
			Task.all[i] = new Task();
			Task.all[i].name = names[i];
			Task.all[i].status = status[i];
		}
		ShopScreen.buildTaskList();
		// The list is built twice so the assert also catches growth on a second call.
		ShopScreen.buildTaskList();
		String order = "";
		for (int i = 0; i < ShopScreen.taskList.size(); i++)
			order += ((Task) ShopScreen.taskList.elementAt(i)).name + " ";
		// Status 5 comes first, then 99 with 未提交, then both 100s with 已完成. 丁's own (未提交) suffix
		// does not survive.
		assertEquals("丙 乙(未提交) 甲(已完成) 丁(已完成) ", order);
		// Task.all is static; emptying it keeps these tasks out of later tests.
		Task.all = new Task[0];
	}

	@Test
	public void shopOpensOnThePacksAndPagesThroughTheEquipmentTab() {
		Game.setState((byte) 17);
		ShopScreen.setScreen(3);
		// The 9 paid items fit on one page of 12, so slot 9 is null.
		assertEquals(9, ShopScreen.paidItems.length);
		assertEquals(28, ShopScreen.equipItems.length);
		assertEquals(29, ShopScreen.pageItems[0].getIndex());
		assertNull(ShopScreen.pageItems[9]);
		// Paging forward on the paid tab stays at index 29.
		Headless.tap(3, 25);
		assertEquals(29, ShopScreen.pageItems[0].getIndex());
		Headless.tap(3, 43);
		assertEquals(0, ShopScreen.pageItems[0].getIndex());
		// The 28 equipment items fall into pages of 12 starting at 0, 12 and 24. The last page
		// holds 24 to 27, so slot 4 is null, and paging past it stays on that page.
		Headless.tap(3, 25);
		Headless.tap(3, 25);
		assertEquals(24, ShopScreen.pageItems[0].getIndex());
		assertNull(ShopScreen.pageItems[4]);
		Headless.tap(3, 25);
		assertEquals(24, ShopScreen.pageItems[0].getIndex());
		Headless.tap(3, 24);
		assertEquals(12, ShopScreen.pageItems[0].getIndex());
		// setScreen(3) opens on the paid tab again.
		ShopScreen.setScreen(3);
		assertEquals(29, ShopScreen.pageItems[0].getIndex());
	}

	@Test
	public void shopPaintsIconsAndTheSelectedItem() {
		Game.setState((byte) 17);
		ShopScreen.setScreen(3);
		Headless.tap(3, 43);
		// Selects the seventh slot on the equipment tab's first page.
		Headless.tap(3, 9 + 6);
		Image screen = Image.createImage(640, 384);
		ShopScreen.paint(screen.getGraphics());
		short[] slot = Layout.getRect(3, 9 + 1);
		int[] pixel = new int[1];
		// Reads the pixel at the centre of slot element 10 and compares only its RGB, masking off
		// alpha.
		screen.getRGB(pixel, 0, 1, slot[0] + slot[2] / 2, slot[1] + slot[3] / 2, 1, 1);
		assertEquals(0xe6d296, pixel[0] & 0xffffff);
		assertEquals(13, ShopScreen.selectedItem.craftedStats[1]);
		assertEquals(1, ShopScreen.selectedItem.stats[4]);
	}
}
