/*
 * Runs the game as a full-screen canvas with its own frame loop, about every 50 ms. Each frame,
 * update dispatches on currentState to the shop screens or to battleStep, and then the canvas
 * repaints. Drawing, pointer input and loading steps all hold the same Game.class lock as that
 * update, so they never interleave with a frame. A battle starts with setState(33): buildLevel
 * puts four walls in actor slots 0-3 and leaves the later slots for enemies. battleStep then
 * spawns and updates enemies until the hero dies or no enemy is left. Progress lives in one RMS
 * record, and save and load must read and write its fields in the same order.
 */
package app.shop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The game canvas and its state. States: 0 loading, 4 battle, 6 ending, 17 a ShopScreen screen,
 * 30 and 31 the menu, 33 builds a level and enters 4.
 */
public final class Game extends Canvas implements Runnable {
	/**
	 * Record store name shared by save and load; both use only record 1.
	 */
	private static final String STORE = "save";
	/**
	 * FRAME_MS gives about 20 frames a second, which sets the unit of every frame counter.
	 * SPAWN_GAP is counted in frames, so 60 is about three seconds between enemies.
	 */
	private static final int FRAME_MS = 50, WALL_X = 112, HERO_X = 50, SPAWN_GAP = 60;
	public static final int[] screenOffset = {0, 0};
	public static int cameraX = 0;
	/**
	 * Battle field area: full 640-pixel width, from the top of the first row to the bottom of the
	 * last. A tap inside it, right of the walls, fires.
	 */
	public static final short[] worldBounds = {0, (short) Map.TOP, 640, (short) (Map.TOP + Map.ROWS * Map.ROW)};

	/**
	 * Starts at 0, so the loading bar is drawn until loadStep finishes.
	 */
	public static byte currentState = 0;
	/**
	 * Where the shop screens return to; it stays 31 (the menu) until state 17 is entered from
	 * somewhere else.
	 */
	public static byte returnState = 31;
	public static int transitionFlag, loadProgress, mode, helpPage, promptType, popupId;
	public static boolean popupVisible;
	public static int infoIcon = -1;
	public static String infoText = "";

	public static int gold, level, progress, stage = 1, repairCount, attack, baseAttack;
	public static int fenceCount, potionCount, bootsCount, leafCount, flareCount, meteorCount, iceBombCount;
	/** [0][2]: the full version is unlocked. */
	public static final boolean[][] saveFlags = new boolean[1][3];
	/**
	 * Written raw at the end of the save record; load uses readFully, so the record must hold all
	 * 16 bytes.
	 */
	public static final byte[] hintFlags = new byte[16];

	/**
	 * Reset by buildLevel; enemies add to them when they die, and goldReward is paid into gold
	 * only on a win.
	 */
	public static int killCount, scoreTotal, goldReward;
	public static final Sprite[] animations = new Sprite[11];
	public static Map map;
	/**
	 * Walls fill slots 0-3 and enemies fill slots 4 onward in spawn order; the array is empty
	 * until a level is built.
	 */
	public static Actor[] actors = new Actor[0];
	/**
	 * Indices into actors, rebuilt each battle frame; only the first visibleCount entries are
	 * current.
	 */
	public static short[] visibleIds = new short[0];
	public static int visibleCount;
	public static Player hero;
	public static Player[] players;
	/** Battle bar elements of the item slots, by refill type 0-7. */
	public static final int[] slotList = {1, 2, 3, 4, 5, 6, 7, 8};
	/**
	 * Indexed by popupId when the battle popup is drawn; only index 4 has text.
	 */
	private static final String[] hints = {"", "", "", "", "城墙又快被攻破了！点击修复按钮修复城墙。"};
	private static FloatingSprite[] floaters = new FloatingSprite[0];
	private static int enemyTotal, enemySpawned, spawnTimer;
	private static GameMidlet midlet;

	/**
	 * Two threads start here: GameThread, which steps the loading, and this canvas's own frame
	 * loop.
	 */
	public Game(GameMidlet m) {
		midlet = m;
		setFullScreenMode(true);
		new GameThread().start();
		new Thread(this).start();
	}

	public void run() {
		while (true) {
			// Sleeps for what is left of the 50 ms frame, but at least 5 ms. For example, a 30 ms
			// frame sleeps 20 ms, while a 60 ms frame still sleeps 5 ms.
			long start = System.currentTimeMillis();
			synchronized (Game.class) {
				update();
			}
			// Repaint is requested outside the lock, because paint takes the same lock and
			// serviceRepaints waits for paint to finish.
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(Math.max(5, FRAME_MS - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
				// An interrupt ends the frame loop for good.
				return;
			}
		}
	}

	/** One loading step; GameThread calls it until loadProgress reaches 100. */
	public static synchronized void loadStep() {
		// Each call runs at most one case and then adds 20, so five calls load everything. The
		// order matters: the sprites exist before the hero takes animations[0], and the hero
		// exists before applyWeapon.
		switch (loadProgress) {
			case 0:
				Assets.menuImage = Tools.loadImage("tupian/caidan");
				Assets.soundOnImage = Tools.loadImage("tupian/shengyinkai");
				Assets.soundOffImage = Tools.loadImage("tupian/shengyinguan");
				Assets.iconImage = Tools.loadImage("tupian/tubiao");
				Assets.backgroundImage = Tools.loadImage("tupian/beijing");
				Assets.cloudImage = Tools.loadImage("tupian/yun");
				break;
			case 20:
				animations[0] = new Sprite(Tools.loadImage("tupian/zhujue"), 48, 64, new byte[]{2, 2, 1, 2, 1});
				animations[1] = new Sprite(Tools.loadImage("tupian/qiang"), 32, 56, new byte[]{1, 1, 1, 1});
				animations[2] = new Sprite(Tools.loadImage("tupian/guaiwu"), 40, 48, new byte[]{2});
				// Sets 3-10 share the shots: actions 0-6 are the weapon variants, 7 the explosion.
				Sprite shots = new Sprite(Tools.loadImage("tupian/zidan"), 16, 10, new byte[]{1, 1, 1, 1, 1, 1, 1, 3});
				// All eight sets share one Sprite object.
				for (int i = 3; i < animations.length; i++)
					animations[i] = shots;
				break;
			case 40:
				hero = new Player();
				hero.sprite = animations[0];
				hero.stats[2] = hero.stats[3] = 300;
				hero.props[1] = HERO_X;
				hero.props[9] = (short) Map.rowY(1);
				hero.facing = 1;
				hero.setFlag(8 | 16);
				players = new Player[]{hero};
				break;
			case 60:
				map = new Map();
				load();
				// Runs after load(), because equippedIndex comes from the save.
				ShopScreen.applyWeapon(hero, ShopScreen.equippedIndex);
				break;
			case 80:
				ShopScreen.buildTaskList();
				ShopScreen.loadHelp();
				break;
		}
		// This also drives the loading bar, which paint draws as loadProgress out of 100.
		loadProgress += 20;
		if (loadProgress >= 100) {
			ShopScreen.inputEnabled = true;
			// Entering 31 first and then 17 makes the shop record the menu as returnState, so the
			// sound prompt (screen 9) returns to the menu.
			setState((byte) 31);
			setState((byte) 17);
			ShopScreen.setScreen(9);
		}
	}

	/**
	 * Enters a state. Entering 17 remembers the state left as returnState; transitionFlag 1 first
	 * clears the projectiles; 33 builds level and enters 4.
	 */
	public static void setState(byte state) {
		if (transitionFlag == 1) {
			Projectile.destroyAll();
			transitionFlag = 0;
		}
		// Recorded only when coming from outside 17, so moving between shop screens keeps the
		// original return state.
		if (state == 17 && currentState != 17)
			returnState = currentState;
		// 33 is never stored; it builds the level and becomes battle state 4.
		if (state == 33) {
			buildLevel();
			state = 4;
		}
		currentState = state;
	}

	public static Actor getActor(int slot) {
		return actors[slot];
	}

	/** Brings a destroyed actor back; reset also restarts its state. */
	public static Actor activate(Actor actor, boolean reset) {
		actor.clearFlag(8192);
		if (reset)
			actor.setState((short) 0);
		return actor;
	}

	private static void buildLevel() {
		mode = 4;
		killCount = scoreTotal = goldReward = Player.hitCount = 0;
		map = new Map();
		// Level 1 gives 5 enemies, so 9 actor slots are created: 4 walls plus 5 enemies.
		enemyTotal = 3 + level * 2;
		enemySpawned = 0;
		// Starting 20 frames short of the gap makes the first enemy appear after 20 frames, and
		// later ones every 60.
		spawnTimer = SPAWN_GAP - 20;
		actors = new Actor[4 + enemyTotal];
		visibleIds = new short[actors.length];
		visibleCount = 0;
		Repairer.pendingCount = 0;
		Repairer.repairing = false;
		popupVisible = false;
		// One wall per row at WALL_X. battleStep reads actors[0..3] as these walls every frame.
		for (int row = 0; row < 4; row++) {
			Repairer wall = new Repairer();
			wall.sprite = animations[1];
			wall.props[1] = WALL_X;
			wall.props[9] = (short) Map.rowY(row);
			wall.props[6] = 75;
			wall.slot = (short) row;
			wall.setFlag(8 | 16);
			wall.initialize();
			actors[row] = wall;
		}
		// The hero starts each level at full health.
		hero.stats[2] = hero.stats[3];
		hero.props[9] = (short) Map.rowY(1);
		floaters = new FloatingSprite[3];
		for (int i = 0; i < floaters.length; i++)
			floaters[i] = new FloatingSprite(Tools.random(160, 560), Tools.random(0, 300), Assets.cloudImage, 0);
	}

	/** One frame: the ShopScreen update in state 17, the battle in state 4. */
	static void update() {
		// The toast counts down in every state, not only in the shop or battle.
		if (Layout.toastTimer > 0)
			Layout.toastTimer--;
		if (currentState == 17)
			ShopScreen.update();
		else if (currentState == 4)
			battleStep();
	}

	private static void battleStep() {
		// The kind bound is min(3, (level-1)/2): 0 on levels 1-2, 1 on levels 3-4, 2 on levels
		// 5-6, and 3 from level 7 on. Enemies enter at x 660, past the 640-pixel edge.
		if (enemySpawned < enemyTotal && ++spawnTimer >= SPAWN_GAP) {
			spawnTimer = 0;
			actors[4 + enemySpawned++] = new Enemy(Tools.random(0, Math.min(3, (level - 1) / 2)), 660,
				Tools.random(0, 3));
		}
		// Destroyed actors are skipped. An enemy's update that finds its health gone marks it
		// destroyed and pays its reward, so each kill is counted once.
		for (int i = 0; i < actors.length; i++)
			if (actors[i] != null && !actors[i].hasFlag(8192))
				actors[i].updateRepair();
		visibleCount = 0;
		// A level is not over while spawns are pending or while any living Enemy remains.
		boolean enemiesLeft = enemySpawned < enemyTotal;
		for (int i = 0; i < actors.length; i++)
			if (actors[i] != null && !actors[i].hasFlag(8192)) {
				// Actors left of 680 count as in sight; item use hurts only these.
				if (actors[i].props[1] < 640 + 40)
					visibleIds[visibleCount++] = (short) i;
				enemiesLeft |= actors[i] instanceof Enemy;
			}
		// A wall blocks enemy shots while it stands.
		for (int row = 0; row < 4; row++)
			map.setCell(0, actors[row].props[1], actors[row].props[9], actors[row].isReady() ? 1 : 0);
		hero.update();
		Projectile.moveAll();
		// Death is checked before victory, so losing the hero on the frame of the last kill counts
		// as a loss and pays no gold. The screen shown depends on whether the player has 200 gold.
		if (hero.stats[2] <= 0) {
			setState((byte) 17);
			ShopScreen.setScreen(gold >= 200 ? 13 : 16);
		} else if (!enemiesLeft) {
			// The reward is paid, progress is raised to the level just won, and the game is saved,
			// all before the result screen opens.
			gold += goldReward;
			if (level > progress)
				progress = level;
			save();
			ShopScreen.displayedStats = new int[4];
			setState((byte) 17);
			ShopScreen.setScreen(8);
		}
	}

	protected void pointerPressed(int x, int y) {
		// Holding the lock makes a tap apply between frames, never in the middle of one.
		synchronized (Game.class) {
			onPointer(x, y);
		}
	}

	static void onPointer(int x, int y) {
		ShopScreen.pointerX = x;
		ShopScreen.pointerY = y;
		switch (currentState) {
			case 30:
			case 31:
				// Menu elements 1-4 start a level, open the shop, open the full-version screen
				// (only while it is locked), and exit.
				if (UiHelper.hit(7, 1, x, y)) {
					setState((byte) 33);
				} else if (UiHelper.hit(7, 2, x, y)) {
					setState((byte) 17);
					ShopScreen.setScreen(3);
				} else if (UiHelper.hit(7, 3, x, y) && !saveFlags[0][2]) {
					setState((byte) 17);
					ShopScreen.setScreen(18);
				} else if (UiHelper.hit(7, 4, x, y) && midlet != null) {
					midlet.notifyDestroyed();
				}
				break;
			case 17:
				ShopScreen.onPointer(x, y);
				break;
			case 4:
				onBattlePointer(x, y);
				break;
			case 6:
				// In the ending state, any tap returns to the menu.
				setState((byte) 31);
				break;
		}
	}

	private static void onBattlePointer(int x, int y) {
		// While the popup shows, it takes every tap; only its elements 5 and 6 close it.
		if (popupVisible) {
			if (UiHelper.hit(16, 5, x, y) || UiHelper.hit(16, 6, x, y))
				popupVisible = false;
			return;
		}
		for (int type = 0; type < slotList.length; type++) {
			if (UiHelper.hit(14, slotList[type], x, y)) {
				// A slot with stock uses an item. An empty slot opens screen 20 with promptType
				// set, except type 6, where the tap does nothing. Any slot hit ends the handling.
				if (itemCount(type) > 0) {
					useItem(type);
				} else if (type != 6) {
					promptType = type;
					setState((byte) 17);
					ShopScreen.setScreen(20);
				}
				return;
			}
		}
		if (UiHelper.hit(14, 9, x, y)) {
			setState((byte) 17);
			ShopScreen.setScreen(6);
		} else if (UiHelper.hit(14, 10, x, y)) {
			if (repairCount > 0)
				Repairer.repairAll();
		} else if (x > WALL_X + 16 && Tools.contains(x, y, worldBounds)) {
			hero.props[9] = (short) Map.rowY((y - Map.TOP) / Map.ROW);
			hero.fire();
		}
	}

	static int itemCount(int type) {
		switch (type) {
			case 0: return Player.mineCount;
			case 1: return fenceCount;
			case 2: return potionCount;
			case 3: return bootsCount;
			case 4: return leafCount;
			case 5: return flareCount;
			case 6: return meteorCount;
			// Type 7 and any higher type read the ice bomb count.
			default: return iceBombCount;
		}
	}

	/** Spends one item: the potion heals the hero, every other item hurts each enemy in sight. */
	private static void useItem(int type) {
		switch (type) {
			// The caller checks that the count is above zero first, so counts never go negative
			// here.
			case 0: Player.mineCount--; break;
			case 1: fenceCount--; break;
			case 2: potionCount--; break;
			case 3: bootsCount--; break;
			case 4: leafCount--; break;
			case 5: flareCount--; break;
			case 6: meteorCount--; break;
			default: iceBombCount--; break;
		}
		if (type == 2) {
			hero.stats[2] = hero.stats[3];
			return;
		}
		for (int i = 0; i < visibleCount; i++)
			if (actors[visibleIds[i]] instanceof Enemy)
				actors[visibleIds[i]].hit(null, 50);
	}

	protected void paint(Graphics g) {
		synchronized (Game.class) {
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			switch (currentState) {
				case 0:
					g.setColor(0xffffff);
					g.drawRect(170, 250, 300, 16);
					// The bar grows with loadProgress; for example, at 40 it is 296 * 40 / 100 =
					// 118 pixels wide.
					g.fillRect(172, 252, 296 * loadProgress / 100, 12);
					g.drawString("加载中...", 320, 230, Graphics.BOTTOM | Graphics.HCENTER);
					break;
				case 30:
				case 31:
					paintMenu(g);
					break;
				case 17:
					ShopScreen.paint(g);
					break;
				case 4:
					paintBattle(g);
					break;
				case 6:
					paintScene(g);
					TextBox.drawWrapped(g, "恭喜你通关了全部关卡！点击屏幕返回主菜单。", -1, 120, 170, 400, 60,
						Graphics.HCENTER, 0xffe000, 0x000000ff);
					break;
			}
			// The toast is drawn last, over whatever the current state drew.
			if (Layout.toastTimer > 0) {
				Font f = Font.getDefaultFont();
				int w = f.stringWidth(Layout.toastText) + 24;
				// The box is the text width plus 24, centred on x 320.
				Tools.fillAlpha(g, 320 - w / 2, 170, w, f.getHeight() + 12, 0xc0000000);
				g.setColor(0xffffff);
				g.drawString(Layout.toastText, 320, 176, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	public static void paintMenu(Graphics g) {
		ShopScreen.paintMenuPanel(g);
	}

	/** The background and, once a level is built, its rows, floating sprites, actors and shots. */
	public static void paintScene(Graphics g) {
		if (Assets.backgroundImage != null)
			g.drawImage(Assets.backgroundImage, screenOffset[0], screenOffset[1], 0);
		// Until a level has been built, only the background is drawn.
		if (mode != 4)
			return;
		for (int row = 0; row < Map.ROWS; row++) {
			g.setColor(row % 2 == 0 ? 0x5a7a3a : 0x4f6f33);
			g.fillRect(screenOffset[0], Map.TOP + row * Map.ROW + screenOffset[1], 640, Map.ROW);
		}
		// The drawing order puts rows first, then clouds, then actors and the hero, and the shots
		// on top.
		for (int i = 0; i < floaters.length; i++)
			floaters[i].draw(g, 0);
		for (int i = 0; i < actors.length; i++)
			if (actors[i] != null && !actors[i].hasFlag(8192))
				actors[i].render(g, actors[i].props[1] - cameraX + screenOffset[0], actors[i].props[9] + screenOffset[1]);
		hero.render(g, hero.props[1] - cameraX + screenOffset[0], hero.props[9] + screenOffset[1]);
		for (int i = 0; i < Projectile.pool.length; i++) {
			Projectile p = Projectile.pool[i];
			// Only pool entries with attrs[0] of 0 or more are drawn.
			if (p.attrs[0] >= 0)
				p.render(g, p.attrs[6] - cameraX + screenOffset[0], p.attrs[7] + screenOffset[1]);
		}
	}

	private static void paintBattle(Graphics g) {
		paintScene(g);
		ShopScreen.paintOtherSlots(g);
		ShopScreen.paintListedSlots(g);
		for (int type = 0; type < slotList.length; type++) {
			short[] r = Layout.getRect(14, slotList[type]);
			// Each count sits 18 pixels from the slot's right edge and 24 from its bottom. For
			// slot 1 that is (44, 356).
			UiHelper.drawNumber(g, String.valueOf(itemCount(type)), r[0] + r[2] - 18, r[1] + r[3] - 24, 0);
		}
		short[] r = Layout.getRect(14, 10);
		UiHelper.drawNumber(g, String.valueOf(repairCount), r[0] + r[2] - 18, r[1] + r[3] - 24, 2);
		g.setColor(0xffffff);
		g.drawString("第" + level + "关  生命:" + hero.stats[2] + "/" + hero.stats[3] + "  击杀:" + killCount, 8, 8,
			Graphics.TOP | Graphics.LEFT);
		if (Repairer.repairing) {
			g.setColor(0xff3030);
			g.drawString("城墙受损，请及时修复！", 320, 36, Graphics.TOP | Graphics.HCENTER);
		}
		if (popupVisible) {
			// The hint text is reloaded from popupId on every frame the popup shows.
			infoText = hints[popupId];
			ShopScreen.paintInfoPanel(g);
		}
	}

	/** Writes the progress to one RMS record. */
	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// load reads these in exactly this order, so adding, removing or moving a field
			// changes the record format for both methods.
			int[] values = {gold, level, progress, ShopScreen.equippedIndex, Player.weaponType, attack, baseAttack,
				WeaponStats.power, WeaponStats.accuracy, WeaponStats.fireRate, Player.mineCount, fenceCount,
				potionCount, bootsCount, leafCount, flareCount, meteorCount, iceBombCount, repairCount};
			for (int i = 0; i < values.length; i++)
				out.writeInt(values[i]);
			for (int i = 0; i < ShopScreen.owned.length; i++) {
				out.writeBoolean(ShopScreen.owned[i]);
				out.writeShort(ShopScreen.upgradeLevels[i]);
			}
			for (int i = 0; i < saveFlags[0].length; i++)
				out.writeBoolean(saveFlags[0][i]);
			out.write(hintFlags);
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			// The first save adds the record, which becomes id 1 in a new store; later saves
			// overwrite record 1.
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads the saved progress, or starts a new game in trial with weapon 6 and 1000 gold. */
	static void load() {
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			// A store with no records means a new game.
			byte[] data = rs.getNumRecords() == 0 ? null : rs.getRecord(1);
			rs.closeRecordStore();
			if (data == null) {
				newGame();
				return;
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			gold = in.readInt();
			level = in.readInt();
			progress = in.readInt();
			ShopScreen.equippedIndex = in.readInt();
			Player.weaponType = in.readInt();
			attack = in.readInt();
			baseAttack = in.readInt();
			WeaponStats.power = in.readInt();
			WeaponStats.accuracy = in.readInt();
			WeaponStats.fireRate = in.readInt();
			Player.mineCount = in.readInt();
			fenceCount = in.readInt();
			potionCount = in.readInt();
			bootsCount = in.readInt();
			leafCount = in.readInt();
			flareCount = in.readInt();
			meteorCount = in.readInt();
			iceBombCount = in.readInt();
			repairCount = in.readInt();
			for (int i = 0; i < ShopScreen.owned.length; i++) {
				ShopScreen.owned[i] = in.readBoolean();
				ShopScreen.upgradeLevels[i] = in.readShort();
			}
			for (int i = 0; i < saveFlags[0].length; i++)
				saveFlags[0][i] = in.readBoolean();
			in.readFully(hintFlags);
		} catch (Exception e) {
			e.printStackTrace();
			newGame();
		}
	}

	private static void newGame() {
		gold = 1000;
		level = 1;
		progress = 0;
		repairCount = 3;
		// The starting weapon's stats come from its toolStats row: power, attack, accuracy, kind
		// and fire rate.
		short[] weapon = Data.toolStats[ShopScreen.equippedIndex];
		Player.weaponType = weapon[3];
		attack = baseAttack = weapon[1];
		WeaponStats.power = weapon[0];
		WeaponStats.accuracy = weapon[2];
		WeaponStats.fireRate = weapon[4];
		// Every consumable starts at one, and three repairs are given.
		Player.mineCount = fenceCount = potionCount = bootsCount = leafCount = flareCount = meteorCount = iceBombCount = 1;
	}
}
