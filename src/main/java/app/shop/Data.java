package app.shop;

/**
 * Item tables. Tools (ids 0-37): 0-18 weapons, 19-27 consumables, 28 not sold, 29-37 paid packs.
 * toolStats rows: [0] power, [1] attack, [2] accuracy, [3] kind, [4] fire rate.
 * toolInfo rows: value (also the icon), price (gold, or yuan for a pack), 0, level requirement.
 */
public final class Data {
	/**
	 * Row index is the weapon id. Only the five columns shown are copied into toolStats columns
	 * 0-4.
	 */
	private static final short[][] weaponRows = {
		{10, 12, 8, 0, 20}, {13, 15, 8, 0, 18}, {16, 18, 9, 0, 16},
		{12, 14, 7, 1, 10}, {14, 16, 7, 1, 10}, {17, 19, 8, 1, 9}, {11, 13, 7, 1, 10},
		{19, 21, 8, 1, 8}, {22, 24, 9, 1, 8}, {25, 27, 9, 1, 7},
		{30, 28, 6, 2, 26}, {35, 32, 6, 2, 24}, {40, 36, 7, 2, 22},
		{22, 20, 5, 3, 18}, {26, 24, 5, 3, 17}, {30, 28, 6, 3, 16},
		{28, 30, 10, 4, 14}, {33, 35, 10, 4, 13}, {40, 42, 10, 4, 12}
	};
	/** Kinds of ids 19 to 37: consumables 5-12, 28 is never sold, packs are 13. */
	private static final short[] otherKinds = {5, 6, 7, 8, 9, 10, 11, 12, 12, 14, 13, 13, 13, 13, 13, 13, 13, 13, 13};
	/**
	 * Index is the tool id. Entries 29-37 are pack prices; 28 has price 0.
	 */
	private static final short[] prices = {
		300, 600, 900, 800, 1000, 1500, 500, 1800, 2200, 2600, 2000, 2500, 3000, 1600, 2000, 2600, 3000, 3600, 4500,
		100, 500, 2, 1000, 500, 500, 500, 500, 500, 0, 2, 3, 4, 6, 8, 10, 12, 4, 6
	};
	/**
	 * Twelve columns, but only 0-4 are filled here; the rest stay zero.
	 */
	public static final short[][] toolStats = new short[38][12];
	public static final short[][] toolInfo = new short[38][4];
	public static final String[][] toolText = {
		{"小手枪", "入门手枪，射速较慢。"}, {"双管手枪", "威力稍强的手枪。"}, {"沙漠之鹰", "手枪中的王者。"},
		{"冲锋枪", "射速很快的连发武器。"}, {"突击步枪", "稳定可靠的步枪。"}, {"黄金步枪", "镀金的强力步枪。"},
		{"自动步枪", "标准配发的自动步枪。"}, {"狙击步枪", "精准的远程武器。"}, {"重机枪", "火力凶猛的机枪。"},
		{"加特林", "转管机枪，火力无双。"}, {"榴弹炮", "抛射榴弹，落地后爆炸。"}, {"火箭筒", "抛射火箭弹，威力巨大。"},
		{"迫击炮", "高抛射的重型火炮。"}, {"霰弹枪", "近距离威力巨大。"}, {"双管霰弹", "两发齐射的霰弹枪。"},
		{"连发霰弹", "可以连续射击的霰弹枪。"}, {"激光枪", "百发百中的激光武器。"}, {"等离子枪", "发射高能等离子束。"},
		{"电磁炮", "最强的能量武器。"}, {"地雷", "埋在路上炸伤敌人。"}, {"栅栏", "阻挡敌人前进。"},
		{"10000金币", "立即获得10000金币。"}, {"血瓶", "恢复全部生命值。"}, {"枫叶", "飞舞的枫叶伤害敌人。"},
		{"照明弹", "照亮战场，打击敌人。"}, {"加速靴", "提高移动速度。"}, {"流星爆", "召唤流星轰炸敌人。"},
		{"冰爆弹", "冻伤所有敌人。"}, {"神秘物品", "暂不出售。"}, {"新手礼包", "手枪全套礼包。"},
		{"精英礼包", "步枪全套礼包。"}, {"豪华礼包", "重武器全套礼包。"}, {"道具礼包", "各种道具大礼包。"},
		{"金币礼包", "大量金币礼包。"}, {"至尊礼包", "全部武器满级礼包。"}, {"王者礼包", "最强装备礼包。"},
		{"补给礼包", "战场补给礼包。"}, {"修复礼包", "城墙修复礼包。"}
	};
	static {
		// Ids past the weapon rows get only a kind in column 3; their other stats stay zero.
		for (int id = 0; id < 38; id++) {
			if (id < weaponRows.length)
				System.arraycopy(weaponRows[id], 0, toolStats[id], 0, 5);
			else
				toolStats[id][3] = otherKinds[id - weaponRows.length];
			// The value column equals the id, which is why the icon can be taken from it.
			toolInfo[id][0] = (short) id;
			toolInfo[id][1] = prices[id];
		}
	}

	public static final short[][] shopBases = {{1}};
	/** Everything but id 28, so a paid pack's index in the list is its id less one. */
	public static final short[][] shopEquipment = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
		19, 20, 21, 22, 23, 24, 25, 26, 27, 29, 30, 31, 32, 33, 34, 35, 36, 37}};
	/** Gear ids; gear with level requirement 0 and 2 fill the two extra categories. */
	public static final short[][] shopOther = {{0, 1, 2}};

	/** gearInfo rows: value, price, 0, level requirement. */
	public static final short[][] gearStats = new short[3][12];
	/**
	 * Column 3 holds the level requirements 0, 2 and 0 that split gear into the extra categories.
	 */
	public static final short[][] gearInfo = {{40, 800, 0, 0}, {41, 1500, 0, 2}, {42, 600, 0, 0}};
	public static final String[][] gearText = {{"钢盔", "减少受到的伤害。"}, {"防弹衣", "大幅减少受到的伤害。"}, {"战靴", "提高移动速度。"}};

	/** itemInfo rows: value, level requirement, 0, 0, 0, 0, price. */
	public static final short[][] itemStats = {{50, 0}, {0, 50}};
	public static final short[][] itemInfo = {{50, 0, 0, 0, 0, 0, 200}, {51, 1, 0, 0, 0, 0, 300}};
	public static final String[][] itemText = {{"急救包", "恢复50点生命值。"}, {"弹药箱", "补充50发弹药。"}};

	/**
	 * Nine lists, but only index 8 is filled here; the others stay null.
	 */
	public static final short[][] toolLists = new short[9][];
	public static final short[][] gearLists = new short[9][];
	public static final short[][] itemLists = new short[9][];
	static {
		// Column numbers follow the toolStats layout.
		gearStats[0][1] = 5;
		gearStats[1][1] = 12;
		gearStats[2][4] = 2;
		// The first weapon of each kind 0-4: ids 0, 3, 10, 13 and 16.
		toolLists[8] = new short[]{0, 3, 10, 13, 16};
		gearLists[8] = new short[]{0, 1, 2};
		itemLists[8] = new short[]{0, 1};
	}
}
