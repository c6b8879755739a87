package app.shop;

/**
 * An enemy walking left along its row. States: 0 walking, 3 stopped by a wall, 6 hit by a
 * projectile; 3 and 6 last STUN frames. props[8] knocks it back once. Near the hero it shoots.
 */
public final class Enemy extends Actor {
	/**
	 * Indexed by kind 0-3, so all five tables must keep the same length.
	 */
	private static final short[] types = {16, 17, 20, 22};
	private static final short[] healths = {60, 100, 80, 150};
	private static final short[] speeds = {2, 1, 2, 1};
	private static final short[] powers = {20, 30, 25, 40};
	private static final short[] rewards = {10, 15, 12, 20};
	private static final int STUN = 10, RANGE = 200, RELOAD = 40;
	private final int kind;
	public int x;
	public short attackPower;
	private int timer;
	private int reload;

	/** An enemy of the kind-th type entering at x on the row. */
	public Enemy(int kind, int x, int row) {
		this.kind = kind;
		this.x = x;
		props[1] = (short) x;
		props[6] = types[kind];
		props[9] = (short) Map.rowY(row);
		stats[2] = stats[3] = healths[kind];
		attackPower = powers[kind];
		sprite = Game.animations[2];
		setFlag(8 | 16);
	}

	@Override
	public void update() {
		// Game skips actors flagged 8192, so the kill, score and reward are counted once. Score is
		// 100 times kind plus one, e.g. 300 for kind 2.
		if (stats[2] <= 0) {
			setFlag(8192);
			clearFlag(8 | 16);
			Game.killCount++;
			Game.scoreTotal += 100 * (kind + 1);
			Game.goldReward += rewards[kind];
			return;
		}
		if (spriteState > 0)
			spriteState--;
		// Knock-back is applied for a single update, then cleared.
		if (props[8] != 0) {
			x += props[8];
			props[8] = 0;
		}
		if (props[3] == 0) {
			// A walking enemy stops 40 px short of the hero's x.
			if (x > Game.hero.props[1] + 40)
				x -= speeds[kind];
		} else if (++timer > STUN) {
			timer = 0;
			setState((short) 0);
		}
		props[1] = (short) x;
		if (reload > 0)
			reload--;
		else if (x - Game.hero.props[1] < RANGE) {
			reload = RELOAD;
			Projectile.spawn(this, "enemy", 3, 0, -1, x, props[9], 24, -6, 0, 0, 0, 4 | 2 | 32, attackPower, -1);
		}
	}
}
