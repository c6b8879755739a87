package app.shop;

import java.util.Hashtable;

/**
 * The hero, left of the walls. Each weapon kind has five actions in animations: idle, fire, hurt,
 * walk and win; row k * 5 + a holds action a of kind k.
 */
public final class Player extends Actor {
	/**
	 * Every row holds one action number, i % 5, so the same action of every weapon kind shares one
	 * number.
	 */
	public static final short[][] animations = new short[25][1];
	static {
		for (int i = 0; i < 25; i++)
			animations[i][0] = (short) (i % 5);
	}
	public static int hitCount;
	public static int mineCount;
	public static int weaponType;
	public Hashtable inventory = new Hashtable();
	public short idleAction;
	private int weaponSet, weaponVariant;
	private boolean lob;
	private int cooldown;

	/** Shots use animation set, action variant; lob 1 throws them in an arc with a fuse. */
	public void setWeapon(int set, int variant, int lob) {
		weaponSet = set;
		weaponVariant = variant;
		// Only 1 throws in an arc; any other value fires straight.
		this.lob = lob == 1;
	}

	public void refreshWeapon() {
		idleAction = animations[weaponType * 5][0];
		setAnimation(idleAction);
	}

	public void addGold(int n) {
		Game.gold += n;
	}

	/** Fires along the hero's row, fireRate frames after the last shot. */
	public void fire() {
		if (cooldown > 0)
			return;
		cooldown = WeaponStats.fireRate;
		// A shot flies straight with a chance of accuracy in ten. Accuracy 10 always flies
		// straight. Otherwise the shot drifts by -1 or +1.
		int drift = Tools.random(0, 9) < WeaponStats.accuracy ? 0 : Tools.random(0, 1) * 2 - 1;
		int damage = Game.attack + WeaponStats.power;
		if (lob)
			Projectile.spawn(this, "hero", weaponSet, weaponVariant, 7, props[1] + 20, props[9], 40, 16, drift, 12, 1,
				8 | 1, damage, 1);
		else
			Projectile.spawn(this, "hero", weaponSet, weaponVariant, -1, props[1] + 20, props[9], 24, 16, drift, 0, 0,
				8 | 1, damage, -1);
		setAnimation(animations[weaponType * 5 + 1][0]);
	}

	@Override
	public void update() {
		if (cooldown > 0)
			cooldown--;
		if (spriteState > 0)
			spriteState--;
		// The idle pose returns only once the cooldown is spent, so the fire pose lasts fireRate
		// frames.
		if (cooldown == 0)
			setAnimation(idleAction);
	}
}
