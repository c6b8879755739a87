/*
 * Keeps a fixed pool of 40 projectiles. Each is spawned into the lowest free slot, moved and
 * hit-tested every frame by moveAll, drawn by render and returned to the pool by destroy. attrs[0]
 * holds the slot number while active and -1 while free, and lowestFreeSlot never sits above a free
 * slot. A projectile flies in steps, can arc under gravity, bounces once, then waits on a fuse;
 * when it ends it either frees itself or plays an end action first. Each active projectile also
 * marks its ground cell in map layer 3.
 */
package app.shop;

import javax.microedition.lcdui.Graphics;

public final class Projectile {
	/**
	 * Added to 6 to choose the state an enemy is put in when hit.
	 */
	public static int level = 0;
	
	public static final byte emptyFrames[][] = new byte[0][];
	public static Projectile pool[];
	/**
	 * spawn takes this slot and then scans upward; destroy lowers it, so no free slot lies below
	 * it.
	 */
	private static int lowestFreeSlot = 0;
	public static int activeCount = 0;
	public int attrs[];
	public short pos[];
	private int curX;
	private int curY;
	
	public Projectile()
	{
		attrs = new int[17];
		pos = new short[2];
	}
	
	static
	{
		pool = new Projectile[40];
	
		for(int i = 0; i < 40; i++)
		{
			pool[i] = new Projectile();
			// Every slot starts free when the class loads.
			pool[i].attrs[0] = -1;
		}
	}

	/**
	 * Frees every active projectile.
	 */
	public static void destroyAll()
	{
		for(int i = 0; i < 40; i++)
			if(pool[i] != null && pool[i].attrs[0] >= 0)
				pool[i].destroy();
	}
	
	/**
	 * With no end action (-1) the slot is freed now. Otherwise the end action plays with attrs[1]
	 * set to 1, and moveAll frees the slot once the animation position is back to zero.
	 */
	private void end()
	{
		if(attrs[5] == -1)
			destroy();
		else
		{
			attrs[4] = attrs[5];
			attrs[1] = 1;
		}
	}
	
	/**
	 * attrs[8] is the height, 9 and 10 the x and y steps, and 11 the lift. ticks restarts so the
	 * gravity curve begins again.
	 */
	private void setMotion(int height, int vx, int vy, int lift)
	{
		attrs[8] = height;
		attrs[9] = vx;
		attrs[10] = vy;
		attrs[11] = lift;
		ticks = 0;
	}
	
	private int ticks;
	private boolean bounced;
	private int countdown;
	private int armed;
	
	/**
	 * Builds the hit box from the current animation frame, raised by the height. It tests that box
	 * against targets chosen by bits 4 (players), 8 (enemies) and 16 (allies). A target counts
	 * only when it is ready, overlapping, and less than half a map row away in ground y. Each hit
	 * target is turned by the sign of the x step and takes attrs[14] damage from the owner. Only
	 * the first enemy is hit per call, and an ally hit returns true at once.
	 */
	private static boolean checkHit(Projectile p)
	{
		short box[] = Game.animations[p.attrs[3]].getBox(2, p.attrs[4], p.pos[0]);
		Tools.offset(box, p.attrs[6], p.attrs[7] - p.attrs[8]);
		boolean hasHit = false;
		
		if((p.attrs[2] & 4) == 4)
			for(int i = 0; i < Game.players.length; i++)
			{
				short heroBox[] = Game.players[i].getHitBox();
				if(Math.abs(Game.players[i].props[9] - p.attrs[7]) < Game.map.getRowHeight() >> 1 && Tools.intersects(box, heroBox))
					if(Game.players[i].isReady())
					{
						hasHit = true;
						if( p.attrs[9] > 0)
							Game.players[i].facing = Player.toFacing((short) 1);
						else
							Game.players[i].facing = Player.toFacing((short) 0);
						Game.players[i].hit(p.owner, p.attrs[14]);
					}
			}
		
		if((p.attrs[2] & 8) == 8)
			for(int i = 0; i < Game.visibleCount; i++)
			{
				Actor actor = Game.actors[Game.visibleIds[i]];
				if(actor != null && !actor.hasFlag(8192))
					if(actor.isReady())
						if(Math.abs(actor.props[9] - p.attrs[7]) < Game.map.getRowHeight() >> 1 && Tools.intersects(box, actor.getHitBox()))
							if(actor instanceof Enemy)
							{
								hasHit = true;
								if(p.attrs[9] > 0)
									actor.facing = Actor.toFacing((short) 1);
								else
									actor.facing = Actor.toFacing((short) 0);
								// Enemies also switch to state level + 6, for example 6 at level
								// 0.
								actor.setState((short) (Projectile.level + 6));
								actor.hit(p.owner, p.attrs[14]);
								break;
							}
			}
		
		if((p.attrs[2] & 16) == 16)
			for(int i = 0; i < Game.visibleCount; i++)
			{
				Actor actor = Game.actors[Game.visibleIds[i]];
				if(actor != null && !actor.hasFlag(8192))
					if(actor.isReady())
						if(Math.abs(actor.props[9] - p.attrs[7]) < Game.map.getRowHeight() >> 1  && Tools.intersects(box, actor.getHitBox()))
							if(actor instanceof Ally)
							{
								if(p.attrs[9] > 0)
									actor.facing = Actor.toFacing((short) 1);
								else
									actor.facing = Actor.toFacing((short) 0);
								actor.hit(p.owner, p.attrs[14]);
								return true;
							}
			}
		
		return hasHit;
	}

    public static void moveAll() {
        // Walks the pool from slot 39 down and advances each active projectile's animation first;
        // leaving the finish block through break calls end().
        for (int i = 39; i >= 0; i--) {
            if (pool[i] == null || pool[i].attrs[0] < 0) continue;
            Projectile p = pool[i];
            boolean landed = false;
            Game.animations[p.attrs[3]].advance((short) p.attrs[4], p.pos);
            finish:
            {
                // Fuse: counts down each frame and ends the projectile when it reaches -1.
                if (p.countdown >= 0) {
                    p.countdown--;
                    if (p.countdown == -1) break finish;
                    continue;
                }
                // In the end phase the projectile still hits but no longer moves, and it is freed
                // once the animation position is back to (0, 0).
                if (p.attrs[1] == 1) {
                    checkHit(p);
                    if (p.pos[0] == 0 && p.pos[1] == 0) {
                        p.destroy();
                    }
                    continue;
                } else if (!checkHit(p)) {
                    p.curX = p.attrs[6];
                    p.curY = p.attrs[7];
                    p.ticks++;
                    if (p.attrs[9] != 0) {
                        p.curX += p.attrs[9];
                    }
                    if (p.attrs[10] != 0) {
                        p.curY += p.attrs[10];
                    }
                    // attrs[8] is the height above ground, pulled down by gravity
                    if (p.attrs[11] != 0 || p.attrs[8] > 0 && p.armed > 0) {
                        // Gravity applies when lift is non-zero, or when height is positive and
                        // armed. Each frame adds lift*t - 4*t*t, with t the ticks since setMotion.
                        // After the bounce (height 30, lift 3): t=1 gives 29, t=2 gives 19, and
                        // t=3 gives -8, so it lands. It also lands when adding the same step again
                        // would reach zero or below.
                        p.attrs[8] = p.attrs[8] + (p.attrs[11] * p.ticks + p.ticks * -8 * p.ticks / 2);
                        if (p.attrs[8] > 0 && p.attrs[11] * p.ticks + p.ticks * -8 * p.ticks / 2 + p.attrs[8] > 0) {
                            landed = false;
                        } else {
                            p.setMotion(0, 0, 0, 0);
                            landed = true;
                        }
                    }
                    if (landed) {
                        // The first landing bounces with height 30, steps of 2 and lift 3. A
                        // second landing starts the fuse, or ends the projectile when attrs[16] is
                        // -1.
                        if (!p.bounced) {
                            p.bounced = true;
                            p.setMotion(30, 2, 2, 3);
                        } else {
                            if (p.attrs[16] == -1) break finish;
                            // Converts fuse seconds to frames: 3 gives 3 * 1000 / 50 = 60, which
                            // render shows as 3.
                            p.countdown = p.attrs[16] * 1000 / 50;
                        }
                    }
                    // Inside the world bounds, bit 1 passes anywhere and bit 2 passes only cells
                    // the map does not block; with neither bit set the projectile ends. Leaving
                    // the bounds also ends it.
                    if (Tools.contains(p.curX, p.curY, Game.worldBounds)) {
                        if ((p.attrs[2] & 1) != 1 && ((p.attrs[2] & 2) != 2 || Game.map.isBlocked(p.curX, p.curY))) {
                            p.end();
                        } else {
                            // Moves the layer-3 marker: the old cell is cleared, then slot - 127
                            // is stored at the new one (for example -127 for slot 0).
                            Game.map.setCell(3, p.attrs[6], p.attrs[7], 0);
                            p.attrs[6] = p.curX;
                            p.attrs[7] = p.curY;
                            Game.map.setCell(3, p.attrs[6], p.attrs[7], p.attrs[0] - 127);
                        }
                        continue;
                    }
                    p.end();
                    continue;
                }
            }
            p.end();
        }
    }

	/**
	 * Lowers lowestFreeSlot to this slot, drops the owner and tag, and clears the map cell. It
	 * must run only on an active projectile, since every call lowers activeCount.
	 */
	private void destroy()
	{
		if(this.attrs[0] < lowestFreeSlot)
		{
			lowestFreeSlot = this.attrs[0];
			if(this.attrs[0] < 0)
				System.out.println("destroy(): error!");
		}
		
		this.attrs[0] = -1;
		this.tag = null;
		this.owner = null;
		activeCount--;
		Game.map.setCell(3, this.attrs[6], this.attrs[7], 0);
	}
	
	private String tag;
	private Actor owner;

	/**
	 * Takes the lowest free slot: animation set and action, end action (-1: freed on ending),
	 * ground position, height, x and y steps, lift, armed (1 pulls a lob down), behaviour bits,
	 * damage and fuse seconds (-1: none). Returns null when all 40 are in use.
	 */
	public static Projectile spawn(Actor owner, String tag, int set, int action, int endAction, int x, int y,
			int height, int vx, int vy, int lift, int armed, int bits, int damage, int fuse)
	{
		// With all 40 in use, spawn returns null. Otherwise the slot at lowestFreeSlot is reset in
		// full, so nothing from its last use carries over.
		if(activeCount >= 40)
			return null;
		Projectile p = pool[lowestFreeSlot];
		p.attrs[0] = lowestFreeSlot;
		p.attrs[1] = 0;
		p.attrs[2] = bits;
		p.attrs[3] = set;
		p.attrs[4] = action;
		p.attrs[5] = endAction;
		p.attrs[6] = x;
		p.attrs[7] = y;
		p.setMotion(height, vx, vy, lift);
		p.attrs[14] = damage;
		p.attrs[16] = fuse;
		p.pos[0] = p.pos[1] = 0;
		p.countdown = -1;
		p.armed = armed;
		p.bounced = false;
		p.owner = owner;
		p.tag = tag;
		activeCount++;
		Game.map.setCell(3, x, y, p.attrs[0] - 127);
		// Moves lowestFreeSlot on to the next free slot, or to 40 when none remain above.
		while(lowestFreeSlot < 40 && pool[lowestFreeSlot].attrs[0] >= 0)
			lowestFreeSlot++;
		return p;
	}

	public final void render(Graphics g, int x, int y)
	{
		// Drawn raised by the height, with bit 32 mirroring the frame. A running fuse shows its
		// whole seconds left in red above it; for example, 59 frames shows 2.
		y -= this.attrs[8];
		boolean flip = (this.attrs[2] & 32) == 32;
		Game.animations[this.attrs[3]].draw(g, this.attrs[4], this.pos[0], x, y, flip);
		if(countdown >= 0)
		{
			g.setColor(0xff0000);
			g.drawString(String.valueOf(countdown * 50 / 1000), x, y - 10, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

}
