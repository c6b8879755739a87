package app.shop;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything on the battle field. props: [1] x, [3] state, [6] type, [7] first wall
 * animation, [8] knock-back, [9] row y. stats: [2] health, [3] maximum. Flags: 8 active, 16 solid,
 * 8192 destroyed.
 */
public abstract class Actor {
	public short props[] = new short[10];
	public short stats[] = new short[14];
	public byte facing;
	public int flags;
	public short animation;
	public short pos[] = new short[2];
	/** Blink ticks left after a hit. */
	public int spriteState;
	public Sprite sprite;

	public final boolean hasFlag(int flag) {
		return (flags & flag) == flag;
	}

	public final void setFlag(int flag) {
		flags |= flag;
	}

	public final void clearFlag(int flag) {
		flags &= ~flag;
	}

	public void setState(short state) {
		props[3] = state;
	}

	public final void setAnimation(short animation) {
		if (this.animation != animation) {
			this.animation = animation;
			// Only a change of animation restarts it at frame 0 and clears pos[1]. Setting the
			// same animation again leaves it running.
			pos[0] = pos[1] = 0;
		}
	}

	/** Takes damage; a hit landed by the hero counts in Player.hitCount. */
	public void hit(Actor by, int damage) {
		// Health is clamped at 0, so Enemy.update's check for zero or less sees exactly 0.
		stats[2] = (short) Math.max(0, stats[2] - damage);
		// Enemy.update counts this down by one each update.
		spriteState = 8;
		if (by instanceof Player)
			Player.hitCount++;
	}

	public boolean isReady() {
		// Active but destroyed still counts as not ready. Game opens a wall's map cell whenever
		// the wall is not ready.
		return hasFlag(8) && !hasFlag(8192);
	}

	public boolean isSolid() {
		return hasFlag(16);
	}

	public short[] getHitBox() {
		return placedBox(1);
	}

	public short[] getBodyBox() {
		return placedBox(0);
	}

	/** The sprite's box of this kind for the current frame, moved to where the actor stands. */
	private short[] placedBox(int kind) {
		short[] box = sprite.getBox(kind, animation, pos[0]);
		// The sprite box is relative to the frame, so it is shifted by the actor's x and row y.
		Tools.offset(box, props[1], props[9]);
		return box;
	}

	public void render(Graphics g, int x, int y) {
		// The flag passed is true when facing left.
		sprite.draw(g, animation, pos[0], x, y, facing == 0, spriteState);
		// The frame advances after drawing, so animation speed follows the paint rate, not the
		// update rate.
		sprite.advance(animation, pos);
	}

	public abstract void update();

	public void initialize() {
	}

	public byte[][] getFrames() {
		return null;
	}

	/** The per-frame call of the battle; the return value is unused. */
	public boolean updateRepair() {
		update();
		return false;
	}

	public Sprite getSprite() {
		return sprite;
	}

	/** Facing for a direction: 0 left, 1 right. */
	public static byte toFacing(short direction) {
		// A direction of zero counts as left.
		return (byte) (direction > 0 ? 1 : 0);
	}
}
