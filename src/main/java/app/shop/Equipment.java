/*
 * Builds shop entries of three kinds: gear (type 0), tools (type 1) and items (type 2). Their
 * names, descriptions, prices, level needs and stats are read from Data tables indexed by
 * stats[1]. create fills the stats array and, for gear and tools, copies a row of base stats into
 * craftedStats. buildCatalog makes one entry per id in list 8 of each kind, and buildTooltip
 * assembles the '&'-ended text shown for tools.
 */
package app.shop;

public final class Equipment
{
	/**
	 * Per-entry slots: 0 is the kind, 1 the table index and 3 the packed id. create also sets 4
	 * and 5, and for tools 11, 12 and 14; stats[12] is added to a tool's value and shown in its
	 * tooltip.
	 */
	public short stats[] = new short[16];
	public short baseStats[];
	public short extraStats[];
	/**
	 * Holds this entry's own copy of a 12-entry Data stats row, made by create. getStats hands it
	 * out only for tools, so changes here stay with that one tool.
	 */
	public short craftedStats[] = new short[12];
	public short bonusStats[];
	/**
	 * Has two entries; only index 1 is set, to 30, when the class loads, and index 0 stays 0.
	 */
	public static short defaultStats[] = new short[2];
	static
	{
		defaultStats[1] = 30;
	}
	private static final int pricePairs[][] =
	{
		{
			15, 75
		}, {
			15, 75
		}, {
			10, 65
		}, {
			10, 55
		}, {
			10, 45
		}, {
			10, 35
		}, {
			10, 25
		}
	};
	static String attrNames[] =
	{
		"生命值", "最大生命值", "魔法值", "最大魔法值", "攻击力", "防御力", "暴击率", "回避值", "幸运值", "攻击加成", "防御力加成", "升级经验"
	};
	static String statNames[] =
	{
		"力量", "敏捷", "耐力", "精准"
	};
	static String resistNames[] =
	{
		"抗性燃烧", "抗性冰冻", "抗性中毒", "抗性眩晕", "抗性减速"
	};
	/**
	 * gemNames, gemAttrNames and upgradeHints each have seven entries that match by index; the
	 * last hint is empty.
	 */
	public static final String[] gemNames =
	{
		"攻击石", "防御石", "回避石", "暴击石", "幸运之石", "宝箱之石", "精华之石"
	};
	public static final String[] gemAttrNames =
	{
		"攻击力", "防御力", "回避率", "暴击率", "幸运值", "宝箱等级", "宝箱随机概率"
	};
	public static final String[] upgradeHints =
	{
		"攻击+10%", "防御+5", "回避+1", "暴击+1%", "幸运值+1", "宝箱升一级", ""
	};
	
	public static final String[] upgradeMessages =
	{
		"该装备已到顶级,不能升级了!", "宝石不足,不能升级!", "恭喜你,升级成功了!"
	};
	
	public static final Equipment create(short type, short index)
	{
		Equipment e = new Equipment();
		e.stats[0] = type; // setType
		e.stats[1] = index; // setIndex
		// Packs the kind above bit 12 and the index below it. For example, type 1 with index 5
		// gives 4096 | 5 = 4101; an index of 4096 or more would spill into the kind bits.
		e.stats[3] = (short)((type << 12) | index);// setId

		// Tools and gear copy their base stats from the matching Data row; items and other kinds
		// keep craftedStats all zero.
		if (e.stats[0] == 1)
		{
			System.arraycopy(Data.toolStats[e.stats[1]], 0, e.craftedStats, 0,
					e.craftedStats.length);
			e.stats[4] = 1;
			e.stats[5] = 10;
			e.stats[11] = -1;
			e.stats[12] = 0;
			e.stats[14] = 0;

		}
		else if (e.stats[0] == 0)
		{
			System.arraycopy(Data.gearStats[e.stats[1]], 0, e.craftedStats, 0,
					e.craftedStats.length);
			e.stats[4] = 1;
			e.stats[5] = 6;
		}

		return e;
	}
	
	public final short getIndex()
	{
		return stats[1];
	}
	
	/**
	 * Two entries count as the same when their looked-up names match; neither argument may be
	 * null.
	 */
	public static final boolean sameName(Equipment e1, Equipment e2)
	{
		return e1.getName().equals(e2.getName());
	}
	
	public final String getName() {
		StringBuffer s = new StringBuffer();
		// Unknown kinds get a fixed fallback label instead of a table lookup.
		switch (stats[0]) {
		case 0:
			s.append(Data.gearText[stats[1]][0]);
			break;
		case 1:
			s.append(Data.toolText[stats[1]][0]);
			break;
		case 2:
			s.append(Data.itemText[stats[1]][0]);
			break;
		default:
			s.append("未命名");
			break;
		}

		return s.toString();
	}
	
	public final String getDescription()
	{
		// Kinds other than 0, 1 and 2 keep this default text.
		String s = "无描述";
		switch (stats[0])
		{
		case 0:
			s = Data.gearText[stats[1]][1];
			break;
		case 1:
			s = Data.toolText[stats[1]][1];
			break;
		case 2:
			s = Data.itemText[stats[1]][1];
			break;
		}
		return s;
	}
	
	/**
	 * The price sits in column 1 of gearInfo and toolInfo but in column 6 of itemInfo; any other
	 * kind returns -1.
	 */
	public final short getBasePrice()
	{
		short s = -1;
		switch (stats[0])
		{
		case 0:
			s = Data.gearInfo[stats[1]][1];
			break;
		case 1:
			s = Data.toolInfo[stats[1]][1];
			break;
		case 2:
			s = Data.itemInfo[stats[1]][6];
			break;
		}
		return s;
	}
	
	/**
	 * Reads column 3 for gear and tools and column 1 for items; other kinds give -1.
	 */
	public final short getLevelRequirement()
	{
		short s = -1;
		switch (stats[0])
		{
		case 0:
			s = Data.gearInfo[stats[1]][3];
			break;
		case 1:
			s = Data.toolInfo[stats[1]][3];
			break;
		case 2:
			s = Data.itemInfo[stats[1]][1];
			break;
		}
		return s;
	}
	
	/**
	 * Gear and items take column 0 of their info row. A tool adds stats[12], which create starts
	 * at 0, and the sum is cast to short. Kind 3 gives 0 and any other kind gives -1.
	 */
	public final short getValue()
	{
		short value = 0;
		switch (stats[0])
		{
		case 0:
			value = Data.gearInfo[stats[1]][0];
			break;
		case 1:
			value = (short) (value + Data.toolInfo[stats[1]][0] + stats[12]);
			break;
		case 2:
			value = Data.itemInfo[stats[1]][0];
			break;
		case 3:
			break;
		default:
			value = -1;
			break;
		}
		return value;
	}
	
	/**
	 * Tools return their own craftedStats. Gear and items return the Data row itself, so writing
	 * into the result changes that table; other kinds give null.
	 */
	public final short[] getStats()
	{
		short[] s = null;
		switch (stats[0])
		{
		case 0:
			s = Data.gearStats[stats[1]];
			break;
		case 1:
			s = craftedStats;
			break;
		case 2:
			s = Data.itemStats[stats[1]];
			break;
		}
		return s;
	}
	
	public final short getId()
	{
		return stats[3];
	}
	
	public static final Equipment[] buildCatalog()
	{
		// The array is sized by the three lists at index 8 and filled in order tools, gear, items,
		// so every slot gets an entry.
		Equipment catalog[] = new Equipment[Data.toolLists[8].length + Data.gearLists[8].length + Data.itemLists[8].length];
		int c = 0;
		for (int i = 0; i < Data.toolLists[8].length; i++)
		{
			catalog[c++] = create((short) 1, Data.toolLists[8][i]);
		}

		for (int i = 0; i < Data.gearLists[8].length; i++)
		{
			catalog[c++] = create((short)0, Data.gearLists[8][i]);
		}
		
		for (int i = 0; i < Data.itemLists[8].length; i++)
		{
			catalog[c++] = create((short)2, Data.itemLists[8][i]);
		}
		
		return catalog;
	}
	
	final String buildTooltip()
	{
		StringBuffer content = new StringBuffer();
		switch (stats[0])
		{
		case 1:
			// Starts with '@', the value of stats[12] and the name, and every part ends with '&'.
			// Kinds other than 1 add nothing, so the result is an empty string.
			content.append("@" + stats[12] + getName() + "&");
			// Values 5, 9, 11, 12, 15, 18 and 21 show a fixed price in yuan while
			// saveFlags[0][2] is set; without it value 21 cannot be bought.
			if((getValue() == 5 || getValue() == 9 || getValue() == 11
					|| getValue() == 12 || getValue() == 15
					|| getValue() == 18 || getValue() == 21
					) && Game.saveFlags[0][2])
				switch(getValue())
				{
				case 5:
					content.append("价格:" + 2 + "元人民币&");
					break;
				case 9:
					content.append("价格:" + 4 +"元人民币&");
					break;
				case 11:
					content.append("价格:" + 2 +"元人民币&");
					break;
				case 12:
					content.append("价格:" + 4 +"元人民币&");
					break;
				case 15:
					content.append("价格:" + 6 +"元人民币&");
					break;	
				case 18:
					content.append("价格:" + 2 +"元人民币&");
					break;
				case 21:
					content.append("价格:" + 2 +"元人民币&");
					break;
				}
			else if(getValue() == 21)
				content.append("试玩状态不可购买&");
			else
				content.append("价格:" + getBasePrice() + "&");
			
			// An upgrade price of half the base price is listed only while craftedStats[3] is
			// below 5; for example, 75 / 2 = 37 by integer division.
			if (craftedStats[3] < 5)
				content.append("升级价格:" + getBasePrice() / 2 + "&");
			content.append(getDescription() + "&");
			break;
		}
		return content.toString();
	}
	
	public Equipment()
	{
		
	}
}
