/*
 * Runs battles on the headless device through Game's static state. Each test starts a new game and
 * taps into state 4. It then drives the frames itself with Projectile.moveAll, actor updates or
 * Game.update, and checks health, counters and screens. enemyAt puts a single enemy where the
 * projectiles look for targets, so every hit lands on it. The order matters: Headless.start, then
 * the two taps in setUp, before any test body runs.
 */
package app.shop;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class BattleTest {
	/**
	 * Ground line of row 1: 64 + 1 * 64 + 64 - 8 = 184.
	 */
	private static final int ROW1 = Map.rowY(1);

	@Before
	public void setUp() throws Exception {
		Headless.start();
		// If these two taps do not reach state 4, every test stops at the assert below before any
		// battle code runs.
		Headless.tap(9, 3);
		Headless.tap(7, 1);
		assertEquals(4, Game.currentState);
	}

	/** An enemy of type 16 standing at x on row 1, the only actor the projectiles see. */
	private Enemy enemyAt(int x) {
		Enemy enemy = new Enemy(0, x, 1);
		// This overwrites actor slot 4 and shrinks the visible list to that one id, so whatever
		// the level put there is ignored.
		Game.actors[4] = enemy;
		Game.visibleIds[0] = 4;
		Game.visibleCount = 1;
		return enemy;
	}

	@Test
	public void aTapFiresAlongTheRowAndTheShotsKillAnEnemy() {
		// With accuracy 10, Tools.random(0, 9) < 10 holds on every roll, so drift is 0 and each
		// shot stays on row 1.
		WeaponStats.accuracy = 10;
		Game.update();
		Enemy enemy = enemyAt(400);
		// Each frame taps, counts down the hero's cooldown, moves the shots and updates the enemy.
		// The 200-frame cap ends the loop even if the enemy never gets flag 8192.
		for (int frame = 0; frame < 200 && !enemy.hasFlag(8192); frame++) {
			// The tap is at y 174, ten pixels above row 1's ground line.
			Game.onPointer(300, ROW1 - 10);
			Game.hero.update();
			Projectile.moveAll();
			enemy.updateRepair();
		}
		// The message carries health and hit count, so a failure shows how far the fight got.
		assertTrue("health " + enemy.stats[2] + " hits " + Player.hitCount, enemy.hasFlag(8192));
		assertEquals(1, Game.killCount);
		assertEquals(3, Player.hitCount);
		assertEquals(10, Game.goldReward);
		assertEquals(100, Game.scoreTotal);
	}

	@Test
	public void aLobBouncesBurnsItsFuseAndHitsWhileEnding() {
		// These are the arguments Player.fire uses for a lob, with x 200, y on row 1 and damage
		// 50.
		Projectile p = Projectile.spawn(Game.hero, "hero", 7, 0, 7, 200, ROW1, 40, 16, 0, 12, 1, 8 | 1, 50, 1);
		for (int frame = 0; frame < 5; frame++)
			Projectile.moveAll();
		// attrs[8] is expected to be 30 after five moves and 0 after three more.
		assertEquals(30, p.attrs[8]);
		for (int frame = 0; frame < 3; frame++)
			Projectile.moveAll();
		assertEquals(0, p.attrs[8]);
		int x = p.attrs[6];
		// The enemy is placed where the lob stopped, so the landing spot decides what is hit.
		Enemy enemy = enemyAt(x);
		for (int frame = 0; frame < 20; frame++)
			Projectile.moveAll();
		// While attrs[1] is still 0, the lob stays at x and has brought the enemy down to 60.
		assertEquals(0, p.attrs[1]);
		assertEquals(x, p.attrs[6]);
		assertEquals(60, enemy.stats[2]);
		Projectile.moveAll();
		// The next move sets attrs[1] to 1, and the ending then takes the enemy to 0 before
		// attrs[0] turns -1.
		assertEquals(1, p.attrs[1]);
		for (int frame = 0; frame < 10 && p.attrs[0] >= 0; frame++)
			Projectile.moveAll();
		assertEquals(-1, p.attrs[0]);
		assertEquals(0, enemy.stats[2]);
	}

	@Test
	public void anEnemyShotStopsAtAStandingWallOnly() {
		Game.hero.props[9] = (short) ROW1;
		Game.update();
		// This is an enemy-owned straight shot at speed -6 from x 150, so two moves give 150 - 12
		// = 138.
		Projectile shot = Projectile.spawn(Game.actors[1], "enemy", 3, 0, -1, 150, ROW1, 24, -6, 0, 0, 0, 4 | 2 | 32, 40, -1);
		Projectile.moveAll();
		Projectile.moveAll();
		assertEquals(150 - 2 * 6, shot.attrs[6]);
		int lastX = shot.attrs[6];
		for (int frame = 0; frame < 30 && shot.attrs[0] >= 0; frame++) {
			lastX = shot.attrs[6];
			Projectile.moveAll();
		}
		assertEquals(-1, shot.attrs[0]);
		// The shot ends at x 96 or further right, and the hero keeps all 300 health.
		assertTrue(lastX >= 96);
		assertEquals(300, Game.hero.stats[2]);
		// Once actor 1 has flag 8192, the same shot reaches the hero: 300 - 40 = 260.
		Game.actors[1].setFlag(8192);
		Game.update();
		shot = Projectile.spawn(Game.actors[1], "enemy", 3, 0, -1, 150, ROW1, 24, -6, 0, 0, 0, 4 | 2 | 32, 40, -1);
		for (int frame = 0; frame < 30 && shot.attrs[0] >= 0; frame++)
			Projectile.moveAll();
		assertEquals(260, Game.hero.stats[2]);
	}

	@Test
	public void aWallStopsEnemiesWearsDownFallsAndIsRepaired() {
		// The full-version flag is set for this test only; Headless.start clears it again.
		Game.saveFlags[0][2] = true;
		Repairer wall = (Repairer) Game.actors[1];
		Enemy enemy = enemyAt(140);
		wall.updateRepair();
		assertEquals(112, enemy.x);
		assertEquals(3, enemy.props[3]);
		assertEquals(780, wall.stats[2]);
		enemy.updateRepair();
		assertEquals(127, enemy.x);
		// Health 601 gives stage 0, 600 gives stage 1, 400 gives 2, 200 gives 3 and 0 gives 4.
		int[] healths = {601, 600, 400, 200, 0};
		for (int i = 0; i < healths.length; i++) {
			wall.stats[2] = (short) healths[i];
			wall.updateRepair();
			assertEquals(i, wall.props[3]);
		}
		assertTrue(Repairer.repairing);
		wall.updateRepair();
		assertTrue(wall.hasFlag(8192));
		assertFalse(wall.isReady());
		assertEquals(1, Repairer.pendingCount);
		// A repair uses one of the repairs: 2 are left here, against 3 in the undamaged test.
		Headless.tap(14, 10);
		assertEquals(2, Game.repairCount);
		assertEquals("墙已修复！", Layout.toastText);
		assertTrue(wall.isReady());
		wall.updateRepair();
		assertTrue(wall.isReady());
		assertEquals(800, wall.stats[2]);
		assertEquals(0, wall.props[3]);
		// Falling to 150 after the repair is expected to open popup 4.
		wall.stats[2] = 150;
		wall.updateRepair();
		assertTrue(Game.popupVisible);
		assertEquals(4, Game.popupId);
		Headless.tap(16, 6);
		assertFalse(Game.popupVisible);
	}

	@Test
	public void repairWithoutDamageSpendsNoRepair() {
		// With no damage, the tap keeps all 3 repairs and only shows a toast.
		Headless.tap(14, 10);
		assertEquals(3, Game.repairCount);
		assertEquals("不需要修复！", Layout.toastText);
	}

	@Test
	public void victoryOpensTheResultAndDeathTheRevivePrompt() {
		// Each frame zeroes the health of actors 4 and up until the state leaves 4, for at most
		// 400 frames.
		for (int frame = 0; frame < 400 && Game.currentState == 4; frame++) {
			Game.update();
			for (int i = 4; i < Game.actors.length; i++)
				if (Game.actors[i] != null)
					Game.actors[i].stats[2] = 0;
		}
		assertEquals(17, Game.currentState);
		assertEquals(8, ShopScreen.screen);
		assertEquals(5, Game.killCount);
		// Five kills take gold from 1000 to 1050.
		assertEquals(1000 + 50, Game.gold);
		assertEquals(1, Game.progress);
		Headless.tap(8, 15);
		Game.hero.stats[2] = 0;
		Game.update();
		assertEquals(13, ShopScreen.screen);
		Game.gold = 100;
		// With gold at 100, the second death opens screen 16 rather than 13.
		Headless.tap(11, 5);
		Headless.tap(7, 1);
		Game.hero.stats[2] = 0;
		Game.update();
		assertEquals(16, ShopScreen.screen);
	}
}
