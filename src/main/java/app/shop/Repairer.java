/*
 * A wall actor with 800 health that enemies wear down in mode 4. Each updateRepair frame pushes
 * overlapping actors back, subtracts enemy attack power under the stated condition, and sets one
 * of five damage states from the remaining health. update then picks the matching animation or, in
 * state 4, queues the wall's slot. repairAll restores every wall, re-activates queued ones and
 * resets the shared repair flags.
 */
package app.shop;

import javax.microedition.lcdui.Graphics;
import yc.purchase.Shop;

public final class Repairer extends Actor {
	public short slot;
	
	public static short pendingCount;
	/**
	 * Maps a level id to an animation number; each row holds its own index, 0 to 19.
	 */
	public static final short levelTable[][] = {{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}, {10}, {11}, {12}, {13}, {14}, {15}, {16}, {17}, {18}, {19}};
	
	public static boolean repairing = false;
	public static boolean warned = false;
	public static boolean repairDone = false;
	/**
	 * Holds the animations for states 0 to 3, set by initialize from props[7] upward and shared by
	 * all walls.
	 */
	public static short levelIds[] = new short[4];
	private static boolean needsRepair = false;
	/**
	 * Slots of destroyed walls waiting for repairAll, counted by pendingCount.
	 */
	public static short queuedIds[] = new short[4];
	
	public int timer = 0;
	public boolean halfAlerted = false;
	
	@Override
	public final void update() {
		// States 0 to 3 each show an animation from levelIds. State 4 adds this slot to the queue,
		// sets flag 8192 and clears 16 and 8, so isReady turns false and hit checks skip the wall.
		if(props[3] == 0)
			super.setAnimation(levelTable[levelIds[0]][0]);
		
		if(props[3] == 1)
			super.setAnimation(levelTable[levelIds[1]][0]);
		
		if(props[3] == 2)
			super.setAnimation(levelTable[levelIds[2]][0]);
		
		if(props[3] == 3)
			super.setAnimation(levelTable[levelIds[3]][0]);
		
		if(props[3] == 4) {
			queuedIds[pendingCount++] = slot;
			setFlag(8192);
			clearFlag(16);
			clearFlag(8);
		}
	}
	
	@Override
	public final void render(Graphics g, int x, int y) {
		super.render(g, x, y);
	}
	
	@Override
	public final void initialize() {
		stats = new short[14];
		// stats[2] is current health and stats[3] the maximum; both start at 800.
		stats[2] = stats[3] = 800;
		levelIds[0] = props[7];
		levelIds[1] = (short) (props[7] + 1);
		levelIds[2] = (short) (props[7] + 2);
		levelIds[3] = (short) (props[7] + 3);
	}
	
	@Override
	public final byte[][] getFrames() {return null;}
	@Override
	public final boolean isReady() {return hasFlag(16) && hasFlag(8) && !hasFlag(8192);}

	/**
	 * Re-activates the actor in the given slot if it is a wall, marks it ready and resets its
	 * health through initialize.
	 */
	public static void queueRepair(int slot)
	{
		Actor mc = Game.getActor(slot);
		if(mc instanceof Repairer)
		{
			Repairer repairer = (Repairer)Game.activate(mc, true);
			if(repairer != null)
			{
				repairer.slot = (short)slot;
				repairer.setFlag(16);
				repairer.setFlag(8);
				repairer.initialize();
			}
		}
	}

	public static void repairAll()
	{
		// Walls are found by props[6] == 75; any wall below 800 health lets the repair go ahead.
		for(int i = 0; i < Game.actors.length; i++)
			if(Game.actors[i] != null)
				if(Game.actors[i].props[6] == 75)
					if(((Repairer)Game.actors[i]).stats[2] < 800)
						needsRepair = true;
		if(needsRepair)
		{
			for(int i = 0; i < Game.actors.length; i++)
				if(Game.actors[i] != null)
					if(Game.actors[i].props[6] == 75)
					{
						Repairer r = (Repairer)Game.actors[i];
						r.stats[3] = r.stats[2] = 800;
						r.halfAlerted = false;
					}
		
			// Brings destroyed walls back; then, in mode 4, one repair count is used.
			for(int i = 0; i < pendingCount; i++)
			{
				queueRepair(queuedIds[i]);
			}
			if(Game.mode == 4)
				Game.repairCount--;
			needsRepair = false;
			// A repair made after a low-health warning arms the popup shown the next time health
			// drops to a quarter.
			if(warned)
				repairDone = true;
			Layout.toast("墙已修复！");
		}
		else
			Layout.toast("不需要修复！");
		
		// Runs on both paths, so the queue is emptied even when nothing needed repair.
		repairing = false;
		pendingCount = 0;
	}

	@Override
	public final boolean updateRepair()
	{
		if(Game.mode == 4)
		{
			update();
			if(Game.mode == 4)
			for(int i = 0; i < Game.visibleCount; i++)
			{
				Actor mc = Game.actors[Game.visibleIds[i]];
				if(mc != null &&
					mc.isReady() && mc.isSolid())
				{
					// Actors already in state 3 are skipped.
					if(mc.props[3] == 3) continue;
					if(Tools.intersects(getHitBox(), mc.getBodyBox()))
					{
						if(mc instanceof Enemy)
						{
							((Enemy)mc).x = this.props[1];
						}
						
						// Kinds 17, 20 and 22 are simply set to state 3. Others go to state 3
						// unless they are in state 2, and their props[8] grows by 15.
						if(mc.props[6] == 17 || mc.props[6] == 20 || mc.props[6] == 22)
							mc.setState((short) 3);
						else
						{
							if(mc.props[3] != 2)
								mc.setState((short) 3);
							mc.props[8] += 15;
						}
						
						if(mc instanceof Enemy)
						{
							// Enemies wear the wall down only while saveFlags[0][2] is set and
							// no bomb was bought; otherwise damage is zero.
							if(Game.saveFlags[0][2] == true && Shop.bombBought == false)
								stats[2] -= ((Enemy)mc).attackPower;
							else
								stats[2] += 0;
						}
					}
				}
			}

			// pick the damage frame from the remaining health
			if(stats[2] <= stats[3] && stats[2] > (stats[3] * 75) / 100)
				setState((short) 0);
			else if(stats[2] > (stats[3] * 50) / 100 && stats[2] <= (stats[3] * 75) / 100)
				setState((short) 1);
			else if(stats[2] <= (stats[3] * 50) / 100 && stats[2] > (stats[3] * 25) / 100)
				setState((short) 2);
			else if(stats[2] > 0 && stats[2] <= (stats[3] * 25) / 100)
			{
				// State 3 covers health 1 to 200 of 800; the band edges are 600, 400 and 200. It
				// sets warned, and after a repair it also opens popup 4 and clears both flags.
				setState((short) 3);
				warned = true;
				if(repairDone)
				{
					Game.popupVisible = true;
					Game.popupId = 4;
					
					warned = false;
					repairDone = false;
				}
			}
			else if(stats[2] <= 0)
				setState((short) 4);
			
			// When health first drops below half (under 400 of 800), repairing is raised until
			// timer has counted to 20. halfAlerted keeps this to once until repairAll clears it.
			if(repairing && halfAlerted)
				if(timer >= 20)
				{
					repairing = false;
					timer = 0;
				}
				else
					timer++;
			else
				if(stats[2] < stats[3] / 2 && halfAlerted == false)
				{
					repairing = true;
					halfAlerted = true;
				}
			// hintFlags[12] is set once health reaches half or less.
			if(Game.hintFlags[12] == 0 && stats[2] <= (stats[3] * 50) / 100)
			{
				Game.hintFlags[12] = 1;
			}
		}
		return false;
	}
}
