/*
 * Drives the menus and shop screens with taps and paints on a fresh headless game for each test.
 * Results come from the static fields of Game, ShopScreen, Player and WeaponStats and from
 * Layout's toast text. Tests often call setState and setScreen to jump straight to a screen. Some
 * changes only finish after a given number of paints. Billing is never paid by itself;
 * startPurchase returns false, so the full-version path is reached by setting Shop's fields
 * directly.
 */
package app.shop;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

import yc.audio.SoundManager;
import yc.purchase.Shop;

public class ScreensTest {
	private Graphics g;

	@Before
	public void setUp() throws Exception {
		Headless.start();
		g = Headless.graphics();
	}

	/**
	 * Some screen closes and returns only happen after several paints, so tests paint a counted
	 * number of times.
	 */
	private void paint(int times) {
		for (int i = 0; i < times; i++)
			ShopScreen.paint(g);
	}

	private void selectSlot(int id) {
		// Opens tab element 43, moves forward id / 12 pages with element 25, then taps slot
		// element 9 + id % 12. For example, id 19 pages once and taps element 16.
		Headless.tap(3, 43);
		for (int page = 0; page < id / 12; page++)
			Headless.tap(3, 25);
		Headless.tap(3, 9 + id % 12);
	}

	@Test
	public void newGameStartsInTrialWithTheSoundPromptOverTheMenu() {
		// A new game opens screen 9 in state 17, with 31 as the state to return to.
		assertEquals(17, Game.currentState);
		assertEquals(9, ShopScreen.screen);
		assertEquals(31, Game.returnState);
		assertEquals(1000, Game.gold);
		assertEquals(1, Game.level);
		assertEquals(1, Player.weaponType);
		assertFalse(Game.saveFlags[0][2]);
		Headless.tap(9, 4);
		assertTrue(SoundManager.enabled);
		assertEquals(31, Game.currentState);
		// setState and setScreen bring the prompt back so the other answer can be tried.
		Game.setState((byte) 17);
		ShopScreen.setScreen(9);
		Headless.tap(9, 5);
		assertFalse(SoundManager.enabled);
		assertEquals(31, Game.currentState);
	}

	@Test
	public void shopBuysUpgradesAndEquipsAndRefusesWhatItMust() {
		Headless.tap(9, 3);
		Headless.tap(7, 2);
		assertEquals(3, ShopScreen.screen);
		// Buying with nothing selected is refused with a toast.
		Headless.tap(3, 21);
		assertEquals("请选择商品！", Layout.toastText);
		selectSlot(2);
		Headless.tap(3, 22);
		assertEquals("此装备您还没有购买,无法升级！", Layout.toastText);
		Headless.tap(3, 23);
		assertEquals("此装备您还没有购买！", Layout.toastText);
		Headless.tap(3, 21);
		// Buying slot 2 takes gold from 1000 to 100, a price of 900.
		assertEquals(100, Game.gold);
		assertTrue(ShopScreen.owned[2]);
		Headless.tap(3, 21);
		assertEquals("你已经购买过了！", Layout.toastText);
		Headless.tap(3, 22);
		// The upgrade refusal text has no exclamation mark, unlike the purchase refusal, so the
		// asserts tell the two apart.
		assertEquals("金币不够", Layout.toastText);
		Game.gold = 1000;
		Headless.tap(3, 22);
		// The first upgrade costs 450. The second also costs 450 and leaves 100, and the third is
		// refused at the top level.
		assertEquals(550, Game.gold);
		assertEquals(1, ShopScreen.upgradeLevels[2]);
		Headless.tap(3, 22);
		Headless.tap(3, 22);
		assertEquals("此装备已升到最高等级！", Layout.toastText);
		assertEquals(100, Game.gold);
		Headless.tap(3, 23);
		assertEquals(2, ShopScreen.equippedIndex);
		assertEquals(0, Player.weaponType);
		// Equipping slot 2 sets weaponType 0, and attack and power are checked as sums.
		assertEquals(18 + 5 + 6, Game.attack);
		assertEquals(16 + 4 + 6, WeaponStats.power);
		selectSlot(4);
		Headless.tap(3, 21);
		assertEquals("金币不够！", Layout.toastText);
		assertFalse(ShopScreen.owned[4]);
		// Slot 19, on the second page, spends the last 100 gold and leaves mineCount at 2.
		selectSlot(19);
		Headless.tap(3, 21);
		assertEquals(0, Game.gold);
		assertEquals(2, Player.mineCount);
		Headless.tap(3, 22);
		assertEquals("此物品为消耗品，无法升级！", Layout.toastText);
		Headless.tap(3, 23);
		assertEquals("请选择装备！", Layout.toastText);
		// Element 35 closes the shop, and four paints let the close finish in state 31.
		Headless.tap(3, 35);
		paint(4);
		assertEquals(31, Game.currentState);
		Game.setState((byte) 17);
		ShopScreen.setScreen(3);
		selectSlot(5);
		ShopScreen.setScreen(11);
		paint(1);
		Headless.tap(11, 3);
		Headless.tap(3, 35);
		paint(4);
		assertEquals(31, Game.currentState);
	}

	@Test
	public void pauseResumesOpensShopAndHelpRestartsAndLeaves() {
		Headless.tap(9, 3);
		Headless.tap(7, 1);
		assertEquals(4, Game.currentState);
		// Element 9 of section 14 opens screen 6 and records 4 as the return state.
		Headless.tap(14, 9);
		assertEquals(6, ShopScreen.screen);
		assertEquals(4, Game.returnState);
		Headless.tap(6, 6);
		assertTrue(SoundManager.enabled);
		// After three paints the state is still 17; the fourth paint returns to 4.
		Headless.tap(6, 3);
		paint(3);
		assertEquals(17, Game.currentState);
		paint(1);
		assertEquals(4, Game.currentState);
		Headless.tap(14, 9);
		Headless.tap(6, 5);
		assertEquals(3, ShopScreen.screen);
		Headless.tap(3, 35);
		paint(4);
		assertEquals(6, ShopScreen.screen);
		Headless.tap(6, 4);
		assertEquals(15, ShopScreen.screen);
		paint(1);
		// Taps anywhere leave help: after the first, screen 15 is still expected; after the
		// second, screen 6 returns with page 0.
		Game.onPointer(10, 10);
		paint(1);
		assertEquals(15, ShopScreen.screen);
		Game.onPointer(10, 10);
		paint(1);
		assertEquals(6, ShopScreen.screen);
		assertEquals(0, Game.helpPage);
		// Element 2 restarts the battle, so actor 0 is a different object afterwards.
		Actor firstWall = Game.actors[0];
		Headless.tap(6, 2);
		assertEquals(4, Game.currentState);
		assertNotSame(firstWall, Game.actors[0]);
		Headless.tap(14, 9);
		Headless.tap(6, 1);
		assertEquals(31, Game.currentState);
	}

	@Test
	public void resultCountsUpAndItsButtonsFollowTheFullVersionFlag() {
		Headless.tap(9, 3);
		Headless.tap(7, 1);
		Game.killCount = 12;
		Game.scoreTotal = 250;
		Game.goldReward = 150;
		Player.hitCount = 9;
		Game.setState((byte) 17);
		ShopScreen.displayedStats = new int[4];
		ShopScreen.setScreen(8);
		paint(1);
		// One paint shows 5, 100, 5, 100; three more paints reach 15, 300, 10, 200.
		assertArrayEquals(new int[]{5, 100, 5, 100}, ShopScreen.displayedStats);
		paint(3);
		assertArrayEquals(new int[]{15, 300, 10, 200}, ShopScreen.displayedStats);
		// Without the full-version flag, element 16 keeps level 1 and screen 8, and element 13
		// only shows the toast.
		Headless.tap(8, 16);
		assertEquals(1, Game.level);
		assertEquals(8, ShopScreen.screen);
		Headless.tap(8, 13);
		assertEquals("游戏尚未激活,商城无法打开!", Layout.toastText);
		Headless.tap(8, 15);
		assertEquals(4, Game.currentState);
		Game.setState((byte) 17);
		ShopScreen.setScreen(8);
		Headless.tap(8, 14);
		assertEquals(30, Game.currentState);
		// With saveFlags[0][2] set, element 13 opens the shop, and element 16 moves to level 2 and
		// state 4.
		Game.saveFlags[0][2] = true;
		Game.setState((byte) 17);
		ShopScreen.setScreen(8);
		Headless.tap(8, 13);
		assertEquals(3, ShopScreen.screen);
		ShopScreen.setScreen(8);
		Headless.tap(8, 16);
		assertEquals(2, Game.level);
		assertEquals(4, Game.currentState);
	}

	@Test
	public void reviveCostsTwoHundredGoldAndLowGoldLeadsToTheShop() {
		Headless.tap(9, 3);
		Headless.tap(7, 1);
		Game.hero.stats[2] = 0;
		Game.gold = 150;
		Game.setState((byte) 17);
		ShopScreen.setScreen(13);
		// At 150 gold the revive is refused; at 300 it takes 200, leaving 100, and restores health
		// to 300.
		Headless.tap(11, 4);
		assertEquals("金币不足", Layout.toastText);
		assertEquals(17, Game.currentState);
		Game.gold = 300;
		Headless.tap(11, 4);
		assertEquals(100, Game.gold);
		assertEquals(300, Game.hero.stats[2]);
		assertEquals(4, Game.currentState);
		Game.setState((byte) 17);
		ShopScreen.setScreen(16);
		Headless.tap(11, 4);
		assertEquals(3, ShopScreen.screen);
		ShopScreen.setScreen(16);
		Headless.tap(11, 5);
		assertEquals(31, Game.currentState);
	}

	@Test
	public void refillBuysWithGoldOrRefuses() {
		Headless.tap(9, 3);
		Headless.tap(7, 1);
		Player.mineCount = 0;
		// Element 1 opens screen 20 with prompt type 0, and buying takes gold from 1000 to 900 for
		// mineCount 2.
		Headless.tap(14, 1);
		assertEquals(20, ShopScreen.screen);
		assertEquals(0, Game.promptType);
		Headless.tap(11, 4);
		assertEquals(900, Game.gold);
		assertEquals(2, Player.mineCount);
		assertEquals(4, Game.currentState);
		Game.potionCount = 0;
		Game.gold = 500;
		// Element 3 with 500 gold is refused and potionCount stays 0; element 5 then returns to
		// state 4.
		Headless.tap(14, 3);
		Headless.tap(11, 4);
		assertEquals("金币不足", Layout.toastText);
		assertEquals(0, Game.potionCount);
		assertEquals(17, Game.currentState);
		Headless.tap(11, 5);
		assertEquals(4, Game.currentState);
	}

	@Test
	public void fullVersionOpensOnlyWhenBillingUnlocksIt() {
		Headless.tap(9, 3);
		Headless.tap(7, 3);
		assertEquals(18, ShopScreen.screen);
		// startPurchase always returns false, so the flag stays unset after 30 updates.
		Headless.tap(11, 4);
		for (int i = 0; i < 30; i++)
			Game.update();
		assertFalse(Game.saveFlags[0][2]);
		Headless.tap(11, 3);
		assertEquals(31, Game.currentState);
		Headless.tap(7, 3);
		Game.gold = 50;
		// The billing fields are set by the test itself. Within 21 updates the full version
		// applies: zoneUnlocked is cleared, gold is 1000, level 2, owned[16] set and owned[6]
		// cleared.
		Shop.purchased[1] = true;
		Shop.zoneUnlocked = true;
		for (int i = 0; i < 21; i++)
			Game.update();
		assertTrue(Game.saveFlags[0][2]);
		assertFalse(Shop.zoneUnlocked);
		assertEquals(1000, Game.gold);
		assertEquals(2, Game.level);
		assertEquals(4, Game.currentState);
		assertTrue(ShopScreen.owned[16]);
		assertFalse(ShopScreen.owned[6]);
	}

	@Test
	public void saveAndLoadKeepTheProgress() {
		Game.gold = 4321;
		Game.level = 3;
		ShopScreen.owned[9] = true;
		ShopScreen.upgradeLevels[9] = 2;
		ShopScreen.equippedIndex = 9;
		WeaponStats.fireRate = 11;
		Game.meteorCount = 7;
		Game.saveFlags[0][2] = true;
		// Each saved field is set, saved, overwritten with other values and loaded; the first
		// values must come back.
		Game.save();
		Game.gold = 0;
		Game.level = 1;
		ShopScreen.owned[9] = false;
		ShopScreen.upgradeLevels[9] = 0;
		ShopScreen.equippedIndex = 6;
		WeaponStats.fireRate = 0;
		Game.meteorCount = 0;
		Game.saveFlags[0][2] = false;
		Game.load();
		assertEquals(4321, Game.gold);
		assertEquals(3, Game.level);
		assertTrue(ShopScreen.owned[9]);
		assertEquals(2, ShopScreen.upgradeLevels[9]);
		assertEquals(9, ShopScreen.equippedIndex);
		assertEquals(11, WeaponStats.fireRate);
		assertEquals(7, Game.meteorCount);
		assertTrue(Game.saveFlags[0][2]);
	}
}
