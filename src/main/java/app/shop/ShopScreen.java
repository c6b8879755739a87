/*
 * Drives a group of overlay screens (item shop, screen 6 menu, level result, help, two confirm
 * dialogs, purchase and refill prompts) from static state selected by the integer `screen`.
 * `setScreen` frees the resources of the screen being left, does per-screen setup, and records
 * `previousScreen`. `onPointer` and `paint` then dispatch on `screen` for taps and drawing.
 * `paint` also runs the `closeDelay` countdown that leaves the overlay. `loadShop` groups shop ids
 * into `categoryItems`, splits one category into `equipItems` and `paidItems`, and `fillPage`
 * slices the active list into twelve `pageItems` that `paintShop` and the tap handler share.
 * Buying, upgrading and equipping change `owned`, `upgradeLevels`, the gold and item counters in
 * `Game`, then call `Game.save`; paid items are handed to `Shop.startPurchase` with a numeric
 * code.
 */
package app.shop;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import yc.audio.SoundManager;
import yc.audio.Sounds;
import yc.purchase.Shop;

/**
 * Every field and method is static, so the selection, page, tab and dialog state persist across
 * screen switches until a method resets them.
 */
public final class ShopScreen {

    // 当前页数
    private static int pageCount;

    /**
     * Zero-based page on screen; the previous and next buttons only move it while it stays within
     * 0 to pageCount - 1.
     */
    private static int currentPage;

    // 提示购买的物品编号
    public static int promptItemId;

    /**
     * Gates the tap handling of screens 6, 8, 9, 11's dialogs and the dialog screens, and the
     * hover highlights; the shop's own taps on screen 3 are not checked against it.
     */
    public static boolean inputEnabled;

    /**
     * Last known pointer position, read only for hover highlights while painting; tap handlers use
     * the coordinates passed to them.
     */
    public static int pointerX;

    public static int pointerY;

    /**
     * Written by setMarker and returned by getMarker; nothing else in this class reads it.
     */
    public static int marker;

    /**
     * 0 makes the shop build fresh Equipment objects from ids, while any other value looks items
     * up in the first player's inventory; loadShop builds its lists only for 0.
     */
    public static byte shopType;

    public static byte lastShopType;

    /**
     * Row of categoryItems that feeds the tab lists and resolves selectedIndex; paintShop skips
     * the item grid when it is -1.
     */
    public static int category;

    /**
     * Row used in Data.shopBases, Data.shopEquipment and Data.shopOther when loadShop builds the
     * lists.
     */
    public static byte shopIndex;

    /**
     * Set by loadShop to ten times Data.shopBases[shopIndex][0].
     */
    public static short priceFactor;

    /**
     * Always twelve slots, rebuilt by fillPage; a slot is null when the page runs past the end of
     * the active list.
     */
    public static Equipment[] pageItems;

    /**
     * Shop items whose craftedStats[3] is below 13, in categoryItems order; shown on tab 0.
     */
    public static Equipment[] equipItems;

    /**
     * Shop items whose craftedStats[3] is exactly 13; shown on tab 1.
     */
    public static Equipment[] paidItems;

    /**
     * 0 shows equipItems and 1 shows paidItems; loadShop opens on tab 1.
     */
    public static int tab;

    /**
     * Drawn at shop element 45 while tab 0 is active; loaded in loadShop and dropped in
     * unloadImages.
     */
    public static Image tabEquipImage;

    public static Image tabPaidImage;

    /**
     * Price badges for base prices 8, 10 and 12, paired with the Assets images for 2, 3, 4 and 6
     * in paintShop.
     */
    public static Image price8Image;

    public static Image price10Image;

    public static Image price12Image;

    // 当前屏幕ID
    public static int screen = -1;

    // 上一个屏幕ID
    public static int previousScreen = -1;

    public static int pendingScreen = -1;

    /**
     * Reloaded on every setScreen while saveFlags[0][2] is false and cleared by releaseScreen;
     * paintPurchase draws it in place of the dialog when it is not null.
     */
    public static Image promoImage = null;

    /**
     * Redrawn by setScreen from Tools.random(100, 999) whenever the promo image is reloaded, and
     * painted over that image.
     */
    public static short promoNumber = 1;

    private static int taskIndex = 0;

    private static boolean taskFlag = false;

    /**
     * Rebuilt by buildTaskList in three runs: in-progress tasks first, then those with status 99,
     * then those with status 100.
     */
    public static Vector taskList = null;

    private static byte taskPageCount = 0;

    private static byte taskPage = 0;

    private static int taskSelection = 0;

    private static byte taskCursor = -1;

    private static int taskScroll = 0;

    private static final String[] tradeLabels = {
        "买入", "卖出", "存入", "取出"
    };

    /**
     * Index into categoryItems[category]; for weapons it is also the index into owned and
     * upgradeLevels. -1 means nothing is selected.
     */
    public static int selectedIndex = -1;

    /**
     * Position in the whole active list (currentPage * 12 + slot), not within the page.
     */
    public static int selectedSlot = -1;

    /**
     * Starts at 6, matching the static block that marks owned[6], so the default weapon is both
     * owned and equipped.
     */
    public static int equippedIndex = 6;

    /**
     * Item shown in the detail panel; its stats are changed in place when its level is applied or
     * upgraded.
     */
    public static Equipment selectedItem = null;

    private static short quantity = 1;

    /**
     * Replaced by loadShop with seven rows: five equipment kinds plus two groups of other items.
     */
    private static short[][] categoryItems = new short[6][];

    static boolean spareFlag = false;

    static boolean spareSwitch = false;

    static boolean spareToggle = false;

    static boolean spareMark = false;

    public static int choiceFirst = -1;

    public static int choiceSecond = -1;

    public static int choiceThird = -1;

    public static int choiceFourth = -1;

    public static int choiceFifth = -1;

    public static int[][] rowTables = new int[3][];

    private static int[] cachedValues = null;

    private static short unlockTimer = 0;

    static boolean idleFlag = false;

    static boolean idleSwitch = false;

    static boolean idleToggle = false;

    static boolean idleMark = false;

    static boolean idleState = false;

    public static short frameCount = 0;

    // 关闭倒计时
    public static int closeDelay = 0;

    /**
     * When true the close countdown goes back to previousScreen; when false it goes back to
     * Game.returnState.
     */
    public static boolean returnAfterClose = false;

    private static String reviveSmsPrompt = "你已意外阵亡，但是战斗尚未结束，死亡不是你最终命运，归来吧！购买死亡复活。需信息费2元，需发送1条短信，2元/条（不含通信费）是否发送？";

    /**
     * Shown by paintConfirmDialog on screen 13; onDialogPointer charges the 200 gold it mentions.
     */
    private static String reviveGoldPrompt = "是否花费200金币复活？";

    /**
     * Shown by paintConfirmDialog on screen 16, whose confirm button opens the shop.
     */
    private static String lowGoldPrompt = "金币不够是否进入商店购买？";

    /**
     * Counters that paintResult raises step by step toward the kill count, score total, hit count
     * and gold reward, in that order.
     */
    public static int[] displayedStats = new int[4];

    /**
     * Counts paints after all four result counters have finished on level 36; after 100 it moves
     * to state 6.
     */
    private static int resultTimer = 0;

    public static byte resultIndex = 0;

    public static byte resultSlot = -1;

    public static int resultTarget = -1;

    public static int resultScore = 0;

    public static final int[] bonusTable = {0, 100, 1500};

    public static byte bonusIndex = -1;

    public static boolean bonusShown = false;

    public static byte[] bonusSlots = {-1, -1, -1, -1, -1};

    private static byte pickFirst = -1;

    private static byte pickSecond = -1;

    private static byte pickThird = -1;

    public static byte pickLimit = 4;

    public static byte pickCount = 0;

    public static int pickX = -1;

    public static int pickY = -1;

    public static int[] defaultValues = {25};

    /**
     * Set when the confirm button of screen 11 is tapped, before the purchase code is chosen.
     */
    public static boolean purchaseStarted = false;

    /**
     * Dialog text chosen during paint from Shop.promptMessages by screen 11 and paintPurchase.
     */
    private static String promptText = null;

    private static String weaponPricePrefix = "购买此武器，需信息费";

    private static String weaponPriceMiddle = "元，需发送1条短信,";

    private static String weaponPriceSuffix = "元/条（不含通信费）是否发送?";

    private static String fullVersionPrompt = "购买正版，开启全部关卡，让你加入猫鼠两大敌对种族之间的宿命对决！需信息费4元，需发送1条短信，4元/条（不含通信费）是否发送？";

    private static String fullVersionPromptAlt = "购买正版，开启全部关卡，让你加入猫鼠两大敌对种族之间的宿命对决！需信息费4元，需发送1条短信，4元/条（不含通信费）是否发送？";

    /**
     * Indexed by Game.promptType: 0 to 7 line up with refillPrices and the counters raised in
     * onRefillPointer, 8 is the gold pack and 9 is the prefix for the weapon prompt on screen 20.
     */
    public static String[] refillPrompts = {
        "地雷用完了，需要100金币购买，是否购买？",
        "栅栏用完了，需要500金币购买，是否购买？",
        "血瓶用完了，需要1000金币购买，是否购买？",
        "加速靴用完了，需要500金币购买，是否购买？",
        "枫叶用完了，需要500金币购买，是否购买？",
        "照明弹用完了，需要500金币购买，是否购买？",
        "流星爆用完了，需要500金币购买，是否购买？",
        "冰爆弹用完了，需要500金币购买，是否购买？",
        "金币不足，10000金钱，需2元，是否购买金币？",
        "你受到了严重伤害，是否换把枪支，增加手感。"
    };

    // 需要付费购买的物品编号
    public static int[] paidItemIds = {
        5, 9, 11, 12, 15, 18
    };

    public static int lastPrompt = -1;

    /**
     * Frame state of the character preview; paintShop draws with element 0 and sprite.advance
     * updates the array after each draw.
     */
    static short[] previewFrame = new short[2];

    public static short[] featuredIds = {
        3, 5, 6, 7, 8, 13
    };

    public static int featuredIndex = -1;

    public static boolean featuredShown = false;

    public static int featuredTimer = 0;

    static Image featuredImage = null;

    public static short[] sectionStarts = {0, 19, 22, 25, 28};

    public static String statusText = "";

    public static int statusTimer = 0;

    private static int taskLayout = 1;

    private static int taskOffset = 0;

    private static int taskScrollY = 0;

    /**
     * While true the shop's close button is ignored.
     */
    public static boolean closeLocked = false;

    private static boolean dragging = false;

    private static boolean dragged = false;

    private static int dragStartX = 0;

    private static int dragStartY = 0;

    /**
     * Reset to -1 by unlockFullVersion.
     */
    public static int equippedSpecial = -1;

    /**
     * Gold cost for Game.promptType 0 to 7, in the same order as the first eight refillPrompts.
     */
    public static int[] refillPrices = {
        100, 500, 1000, 500, 500, 500, 500, 500
    };

    public static int refillIndex = -1;

    // 已拥有的装备
    public static boolean[] owned = new boolean[19];

    /**
     * Extra levels per weapon id, 0 to 2; the displayed level is this value + 1, and
     * unlockFullVersion resets it by allocating a new array.
     */
    public static short[] upgradeLevels = new short[19];

    public static int levelCursor = 0;

    public static int levelStateId = 31;

    public static int[][] levelGroups = {
        {
            9, 12, 15
        }, {
            18, 21, 24
        }, {
            28, 34, 35
        }
    };

    public static int[] levelLayout = {
        6, 5, 16, 8, 5, 16, 11, 5, 16, 16, 5, 16, 18, 5, 16, 22, 11, 18, 26, 5, 16, 30, 5, 16, 33, 5, 16
    };

    public static short[] defaultMenuIds = {
        7, 8, 9
    };

    public static int menuSelection = 0;

    static {
        // Pairs with the default equippedIndex of 6 so the starting weapon counts as bought.
        owned[6] = true;
    }

    /**
     * Rebuilds taskList from Task.all and resets its paging and selection; the status suffixes are
     * written back into the shared Task names.
     */
    public static void buildTaskList() {
        taskLayout = 0;
        taskScroll = 0;
        taskIndex = 0;
        Task[] tasks = Task.all;

        taskList = new Vector<Task>();

        // 进行中的任务
        for (int index = 0; index < tasks.length; index++) {
            // Statuses 1 to 98 count as in progress; null entries, status 0 and values above 100
            // are left out of the list.
            if (tasks[index] != null && tasks[index].status > 0 && tasks[index].status < 99) {
                taskList.addElement(tasks[index]);
            }
        }

        // 状态99：未提交
        for (int index = 0; index < tasks.length; index++) {
            if (tasks[index] != null && tasks[index].status == 99) {
                // The suffix is appended only when the name has no "(", so calling this again does
                // not stack suffixes.
                if (tasks[index].name.indexOf("(") == -1) {
                    tasks[index].name = tasks[index].name + "(未提交)";
                }

                taskList.addElement(tasks[index]);
            }
        }

        // 状态100：已完成
        for (int index = 0; index < tasks.length; index++) {
            if (tasks[index] != null && tasks[index].status == 100) {
                // A task that was listed as unsubmitted and is now done is cut at its first "("
                // and given the completed suffix.
                if (tasks[index].name.indexOf("(未提交)") != -1) {
                    String name = tasks[index].name;
                    int cut = name.indexOf("(");
                    name = name.substring(0, cut) + "(已完成)";
                    tasks[index].name = name;
                }
                // Covers a completed task that never had a suffix, so each one ends with exactly
                // one.
                if (tasks[index].name.indexOf("(") == -1) {
                    tasks[index].name = tasks[index].name + "(已完成)";
                }

                taskList.addElement(tasks[index]);
            }
        }

        // Ceiling of size / 5: 11 tasks give 3 pages, 10 give 2, an empty list gives 0.
        taskPageCount = (byte) (taskList.size() % 5 == 0 ? taskList.size() / 5 : taskList.size() / 5 + 1);

        // Layout 0 is used only when the count is a non-zero multiple of 3 (3, 6, 9...); an empty
        // list gets layout 1.
        if (taskList.size() % 3 == 0 && taskPageCount != 0) {
            taskLayout = 0;
        } else {
            taskLayout = 1;
        }

        taskPage = 0;
        taskSelection = 0;
    }

    /**
     * Clears the leaving screen's images through releaseScreen, which also nulls promoImage,
     * before the new id is stored.
     */
    public static void setScreen(int id) {
        releaseScreen(previousScreen = screen);
        screen = id;
        // promoImage was just nulled by releaseScreen, so while the flag is false it is reloaded
        // on every switch with a fresh promoNumber.
        if (!Game.saveFlags[0][2]) {
            promoNumber = (short) Tools.random(100, 999);
            promoImage = Tools.reloadImage("tupian/xuanchuan", promoImage);
        }
        switch (id) {
            // shopType is forced to 0 before loadShop so the gold-shop lists are always built for
            // screen 3.
            case 3:
                selectedIndex = -1;
                category = 0;
                shopType = 0;
                loadShop();
                break;
            case 6:
                SoundManager.pause();
                break;
            case 8:
                Assets.victoryImage = Tools.loadImage("tupian/shengli");
                break;
            case 11:
                // Screen 11 reuses the shop images and lists without resetting category, shopType
                // or the selection.
                loadShop();
                break;
            case 13:
                // With saveFlags[0][2] set, screen 13 starts purchase code 10 at once instead of
                // waiting for a tap on the gold dialog.
                if (Game.saveFlags[0][2]) {
                    Shop.startPurchase(10);
                }
                break;
            case 20:
                // Only prompt types 6, 8 and 9 do anything on entry; the rest wait for taps in
                // onRefillPointer.
                if (Game.promptType != 6 && Game.promptType != 8 && Game.promptType != 9) {
                    break;
                }
                if (Game.promptType == 9) {
                    // Looks up promptItemId among the paid ids; for example id 11 sits at position
                    // 2 and starts code 3. An id not found starts nothing, and paint then shows a
                    // gold-price prompt.
                    for (int index = 0; index < paidItemIds.length; index++) {
                        if (paidItemIds[index] == promptItemId) {
                            Shop.startPurchase(index + 1);
                            break;
                        }
                    }
                    break;
                }
                // Type 8 starts code 7 on entry; type 6 only blocks the refill dialog.
                if (Game.promptType == 8) {
                    Shop.startPurchase(7);
                }
                break;
            default:
                break;
        }
        // Cleared last, after the per-screen setup, so a caller that wants close to return to the
        // previous screen must set it after this call. The pause menu's shop button does exactly
        // that.
        returnAfterClose = false;
    }

    /**
     * Tests the tap against layout elements with UiHelper.hit(section, element, x, y) for the
     * current screen; several hits may run in one call unless a branch breaks or returns.
     */
    public static void onPointer(int x, int y) {
        switch (screen) {
            case 3: {
                // Close restarts the music for Game.stage - 1 and leaves the switch through
                // closeDelay rather than at once, so paint performs the exit.
                if (UiHelper.hit(3, 35, x, y) && !closeLocked) {
                    if (SoundManager.enabled) {
                        SoundManager.playMusic(Game.stage - 1);
                    }
                    closeDelay = 4;
                    selectedItem = null;
                    break;
                }
                // Element 24 is the previous page and 25 the next page; any page change clears the
                // selection because selectedSlot is absolute.
                if (UiHelper.hit(3, 24, x, y)) {
                    if (currentPage > 0) {
                        currentPage--;
                        fillPage();
                        selectedIndex = -1;
                        selectedSlot = -1;
                        selectedItem = null;
                    }
                    break;
                }
                if (UiHelper.hit(3, 25, x, y)) {
                    if (currentPage < pageCount - 1) {
                        currentPage++;
                        fillPage();
                        selectedIndex = -1;
                        selectedSlot = -1;
                        selectedItem = null;
                    }
                    SoundManager.effects.play(Sounds.SELECT);
                    break;
                }
                // Items left from this page onward, which may be above 12: with 15 equipment items
                // on page 1 it is 3, so only slots 0 to 2 respond.
                int visible;
                if (tab == 0) {
                    visible = equipItems.length - currentPage * 12;
                } else {
                    visible = 0;
                }
                if (tab == 1) {
                    visible = paidItems.length - currentPage * 12;
                }
                for (int slot = 0; slot < 12; slot++) {
                    // Grid slots are layout elements 9 to 20.
                    if (UiHelper.hit(3, slot + 9, x, y) && slot < visible) {
                        SoundManager.effects.play(Sounds.SELECT);
                        selectedSlot = currentPage * 12 + slot;
                        if (slot < visible) {
                            quantity = 1;
                            if (tab == 0) {
                                // On the equipment tab stats[1] is used directly as the index into
                                // categoryItems.
                                selectedIndex = equipItems[selectedSlot].stats[1];
                            }
                            if (tab == 1) {
                                // On the paid tab the item's stats[1] is treated as one-based, so
                                // 1 is subtracted to get the index into categoryItems.
                                selectedIndex = paidItems[selectedSlot].stats[1] - 1;
                            }
                            Equipment item;
                            // In the gold shop a new Equipment is created each time a slot is
                            // tapped, so its stats start from base before the level is applied
                            // below.
                            if (shopType == 0) {
                                item = Equipment.create((short) 1, categoryItems[category][selectedIndex]);
                            } else {
                                item = (Equipment) Game.players[0].inventory.get("" + categoryItems[category][selectedIndex]);
                            }
                            selectedItem = item;
                            // craftedStats[3] below 5 marks a weapon, which can be upgraded. Consumables
                            // and paid items are left at their base stats.
                            if (item.craftedStats[3] < 5) {
                                // stats[4] becomes the displayed level 1 to 3 from the saved
                                // upgradeLevels entry.
                                selectedItem.stats[4] = (short) (upgradeLevels[selectedIndex] + 1);
                                // 每升一级属性提升30%
                                switch (selectedItem.stats[4]) {
                                    case 2:
                                        selectedItem.craftedStats[0] += selectedItem.craftedStats[0] * 3 / 10;
                                        selectedItem.craftedStats[1] += selectedItem.craftedStats[1] * 3 / 10;
                                        selectedItem.craftedStats[2] += selectedItem.craftedStats[2] * 3 / 10;
                                        selectedItem.craftedStats[4] += selectedItem.craftedStats[4] * 3 / 10;
                                        break;
                                    case 3:
                                        // Level 3 adds a + a + a*3/10 with a = x*3/10, which is
                                        // two compounding 30% steps: 100 becomes 100 + 30 + 30 + 9
                                        // = 169, the same as 100 * 1.3 * 1.3.
                                        selectedItem.craftedStats[0] += selectedItem.craftedStats[0] * 3 / 10 + selectedItem.craftedStats[0] * 3 / 10 + selectedItem.craftedStats[0] * 3 / 10 * 3 / 10;
                                        selectedItem.craftedStats[1] += selectedItem.craftedStats[1] * 3 / 10 + selectedItem.craftedStats[1] * 3 / 10 + selectedItem.craftedStats[1] * 3 / 10 * 3 / 10;
                                        selectedItem.craftedStats[2] += selectedItem.craftedStats[2] * 3 / 10 + selectedItem.craftedStats[2] * 3 / 10 + selectedItem.craftedStats[2] * 3 / 10 * 3 / 10;
                                        selectedItem.craftedStats[4] += selectedItem.craftedStats[4] * 3 / 10 + selectedItem.craftedStats[4] * 3 / 10 + selectedItem.craftedStats[4] * 3 / 10 * 3 / 10;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Returning here keeps one tap from also hitting the buy, upgrade or
                            // equip buttons.
                            return;
                        }
                        selectedItem = null;
                        return;
                    }
                }
                // Element 21 is the buy button; the branch is chosen by craftedStats[3] and then
                // by selectedIndex.
                if (UiHelper.hit(3, 21, x, y)) {
                    if (selectedItem != null) {
                        if (selectedItem.craftedStats[3] < 5) {
                            // A weapon can be bought once with gold; the owned flag is saved, and
                            // a second tap only shows the already-bought toast.
                            if (!owned[selectedIndex]) {
                                if (Game.gold >= selectedItem.getBasePrice()) {
                                    Game.gold -= selectedItem.getBasePrice();
                                    owned[selectedIndex] = true;
                                    Game.save();
                                    Layout.toast("购买成功！");
                                } else {
                                    Layout.toast("金币不够！");
                                }
                            } else {
                                Layout.toast("你已经购买过了！");
                            }
                        } else if (selectedItem.craftedStats[3] < 13) {
                            if (selectedIndex == 19) {
                                if (Game.gold >= selectedItem.getBasePrice()) {
                                    Game.gold -= selectedItem.getBasePrice();
                                    Player.mineCount++;
                                    Game.save();
                                    Layout.toast("购买成功！");
                                } else {
                                    Layout.toast("金币不够！");
                                }
                            } else if (selectedIndex == 20) {
                                if (Game.gold >= selectedItem.getBasePrice()) {
                                    Game.gold -= selectedItem.getBasePrice();
                                    Game.fenceCount++;
                                    Layout.toast("购买成功！");
                                    Game.save();
                                } else {
                                    Layout.toast("金币不够！");
                                }
                            } else if (selectedIndex == 21) {
                                // Index 21 starts an external purchase instead of spending gold,
                                // and only after saveFlags[0][2] is set; getValue picks the code
                                // the same way screen 11 does, for example 15 gives code 5.
                                if (Game.saveFlags[0][2]) {
                                    switch ((byte) selectedItem.getValue()) {
                                        case 5:
                                            Shop.startPurchase(1);
                                            break;
                                        case 9:
                                            Shop.startPurchase(2);
                                            break;
                                        case 11:
                                            Shop.startPurchase(3);
                                            break;
                                        case 12:
                                            Shop.startPurchase(4);
                                            break;
                                        case 15:
                                            Shop.startPurchase(5);
                                            break;
                                        case 18:
                                            Shop.startPurchase(6);
                                            break;
                                        case 21:
                                            Shop.startPurchase(7);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    Layout.toast("试玩状态无法购买！");
                                }
                            } else if (selectedIndex == 22) {
                                if (Game.gold >= selectedItem.getBasePrice()) {
                                    // Gold is taken and the count raised only when Game.hero
                                    // exists, but the save runs either way; the same pattern
                                    // repeats for indexes 23 to 27.
                                    if (Game.hero != null) {
                                        Game.gold -= selectedItem.getBasePrice();
                                        Game.potionCount++;
                                        Layout.toast("购买成功！");
                                    }
                                    Game.save();
                                } else {
                                    Layout.toast("金币不够！");
                                }
                            } else if (selectedIndex == 23) {
                                if (Game.gold >= selectedItem.getBasePrice()) {
                                    if (Game.hero != null) {
                                        Game.gold -= selectedItem.getBasePrice();
                                        Game.leafCount++;
                                        Layout.toast("购买成功！");
                                    }
                                    Game.save();
                                } else {
                                    Layout.toast("金币不够！");
                                }
                            } else if (selectedIndex == 24) {
                                if (Game.gold >= selectedItem.getBasePrice()) {
                                    if (Game.hero != null) {
                                        Game.gold -= selectedItem.getBasePrice();
                                        Game.flareCount++;
                                        Layout.toast("购买成功！");
                                    }
                                    Game.save();
                                } else {
                                    Layout.toast("金币不够！");
                                }
                            } else if (selectedIndex == 25) {
                                if (Game.gold >= selectedItem.getBasePrice()) {
                                    if (Game.hero != null) {
                                        Game.gold -= selectedItem.getBasePrice();
                                        Game.bootsCount++;
                                        Layout.toast("购买成功！");
                                    }
                                    Game.save();
                                } else {
                                    Layout.toast("金币不够！");
                                }
                            } else if (selectedIndex == 26) {
                                if (Game.gold >= selectedItem.getBasePrice()) {
                                    if (Game.hero != null) {
                                        Game.gold -= selectedItem.getBasePrice();
                                        Game.meteorCount++;
                                        Layout.toast("购买成功！");
                                    }
                                    Game.save();
                                } else {
                                    Layout.toast("金币不够！");
                                }
                            } else if (selectedIndex == 27) {
                                if (Game.gold >= selectedItem.getBasePrice()) {
                                    if (Game.hero != null) {
                                        Game.gold -= selectedItem.getBasePrice();
                                        Game.iceBombCount++;
                                        Layout.toast("购买成功！");
                                    }
                                    Game.save();
                                } else {
                                    Layout.toast("金币不够！");
                                }
                            }
                        }

                        // craftedStats[3] of 13 marks a paid item. Values 29 to 37 map to purchase codes
                        // 1 to 9.
                        if (selectedItem.craftedStats[3] == 13) {
                            // For example value 33 starts code 5 and value 37 starts code 9.
                            switch (selectedItem.getValue()) {
                                case 29:
                                    Shop.startPurchase(1);
                                    break;
                                case 30:
                                    Shop.startPurchase(2);
                                    break;
                                case 31:
                                    Shop.startPurchase(3);
                                    break;
                                case 32:
                                    Shop.startPurchase(4);
                                    break;
                                case 33:
                                    Shop.startPurchase(5);
                                    break;
                                case 34:
                                    Shop.startPurchase(6);
                                    break;
                                case 35:
                                    Shop.startPurchase(7);
                                    break;
                                case 36:
                                    Shop.startPurchase(8);
                                    break;
                                case 37:
                                    Shop.startPurchase(9);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        Layout.toast("请选择商品！");
                    }

                    // The button sound plays whether or not anything was bought.
                    SoundManager.effects.play(Sounds.BUTTON);
                }

                // Element 22 is the upgrade button: it needs an owned weapon below level 3 and
                // costs half the base price, rounded down, so a base of 301 costs 150.
                if (UiHelper.hit(3, 22, x, y)) {
                    if (selectedItem != null) {
                        if (selectedItem.craftedStats[3] < 5) {
                            if (owned[selectedIndex]) {
                                if (selectedItem.stats[4] < 3) {
                                    if (Game.gold >= selectedItem.getBasePrice() / 2) {
                                        selectedItem.stats[4]++;
                                        upgradeLevels[selectedIndex]++;
                                        // One 30% step on the same four stats as the level-2 case
                                        // in the slot handler, so the item stays consistent with
                                        // what reselecting it would build.
                                        selectedItem.craftedStats[0] += selectedItem.craftedStats[0] * 3 / 10;
                                        selectedItem.craftedStats[1] += selectedItem.craftedStats[1] * 3 / 10;
                                        selectedItem.craftedStats[2] += selectedItem.craftedStats[2] * 3 / 10;
                                        selectedItem.craftedStats[4] += selectedItem.craftedStats[4] * 3 / 10;

                                        // When the upgraded weapon is the one equipped, its new
                                        // stats are copied into the live attack and weapon values
                                        // at once, as equip does.
                                        if (selectedIndex == equippedIndex) {
                                            Game.attack = Game.baseAttack = selectedItem.craftedStats[1];
                                            WeaponStats.power = selectedItem.craftedStats[0];
                                            WeaponStats.accuracy = selectedItem.craftedStats[2];
                                            WeaponStats.fireRate = selectedItem.craftedStats[4];
                                        }

                                        // Gold is charged after the stats change, using the same
                                        // half-price figure checked above.
                                        Game.gold -= selectedItem.getBasePrice() / 2;
                                        Game.save();
                                        Layout.toast("升级成功！");
                                    } else {
                                        Layout.toast("金币不够");
                                    }
                                } else {
                                    Layout.toast("此装备已升到最高等级！");
                                }
                            } else {
                                Layout.toast("此装备您还没有购买,无法升级！");
                            }
                        } else {
                            Layout.toast("此物品为消耗品，无法升级！");
                        }
                    }
                    SoundManager.effects.play(Sounds.BUTTON);
                }

                // Element 23 is the equip button; only owned weapons (craftedStats[3] below 5) can
                // be equipped.
                if (UiHelper.hit(3, 23, x, y)) {
                    if (selectedItem != null) {
                        if (selectedItem.craftedStats[3] < 5) {
                            if (owned[selectedIndex]) {
                                equip(selectedItem, selectedIndex);
                                Game.save();
                                Layout.toast("装备成功");
                            } else {
                                Layout.toast("此装备您还没有购买！");
                            }
                        } else {
                            Layout.toast("请选择装备！");
                        }
                    }
                    SoundManager.effects.play(Sounds.BUTTON);
                }

                // Elements 43 and 44 switch tabs; each recomputes pageCount for the new list with
                // ceiling division and clears the selection.
                if (UiHelper.hit(3, 43, x, y)) {
                    tab = 0;
                    currentPage = 0;
                    pageCount = equipItems.length % 12 == 0 ? equipItems.length / 12 : equipItems.length / 12 + 1;
                    fillPage();
                    selectedIndex = -1;
                    selectedSlot = -1;
                    selectedItem = null;
                    break;
                }
                if (UiHelper.hit(3, 44, x, y)) {
                    tab = 1;
                    currentPage = 0;
                    pageCount = paidItems.length % 12 == 0 ? paidItems.length / 12 : paidItems.length / 12 + 1;
                    fillPage();
                    selectedIndex = -1;
                    selectedSlot = -1;
                    selectedItem = null;
                }
                break;
            }
            case 6:
                if (inputEnabled) {
                    // Elements 1 and 2 leave through game states 31 and 33; element 3 closes
                    // through the countdown with returnAfterClose false, so it goes back to
                    // Game.returnState.
                    if (UiHelper.hit(6, 1, x, y)) {
                        Game.transitionFlag = 1;
                        Game.setState((byte) 31);
                        break;
                    }
                    if (UiHelper.hit(6, 2, x, y)) {
                        Game.transitionFlag = 1;
                        Game.setState((byte) 33);
                    }
                    if (UiHelper.hit(6, 3, x, y)) {
                        if (SoundManager.enabled) {
                            SoundManager.playMusic(Game.stage - 1);
                        }
                        closeDelay = 4;
                        returnAfterClose = false;
                        break;
                    }
                    if (UiHelper.hit(6, 4, x, y)) {
                        // Element 4 opens the help screen, which returns through previousScreen
                        // when its pages run out.
                        setScreen(15);
                    }
                    if (UiHelper.hit(6, 5, x, y)) {
                        setScreen(3);
                        returnAfterClose = true;
                    }
                    // Element 6 toggles sound; the icon drawn in paint follows
                    // SoundManager.enabled.
                    if (UiHelper.hit(6, 6, x, y)) {
                        if (SoundManager.enabled) {
                            SoundManager.setEnabled(false);
                            break;
                        }
                        SoundManager.setEnabled(true);
                    }
                }
                break;
            case 8:
                if (inputEnabled) {
                    if (UiHelper.hit(8, 16, x, y)) {
                        // On level 1 the next button starts purchase code 0 until saveFlags[0][2]
                        // is set; on other levels it moves to the next level, and going past 36
                        // moves to state 6 instead, for example 36 becomes 37 and ends the run.
                        if (Game.level == 1) {
                            if (!Game.saveFlags[0][2]) {
                                Shop.startPurchase(0);
                            } else {
                                Game.level++;
                                Game.setState((byte) 33);
                            }
                        } else if (++Game.level > 36) {
                            Game.setState((byte) 6);
                        } else {
                            Game.setState((byte) 33);
                        }
                        // transitionFlag is set even when the tap only started a purchase.
                        Game.transitionFlag = 1;
                    }
                    if (UiHelper.hit(8, 15, x, y)) {
                        Game.transitionFlag = 1;
                        Game.setState((byte) 33);
                    }
                    if (UiHelper.hit(8, 14, x, y)) {
                        Game.transitionFlag = 1;
                        Game.setState((byte) 30);
                    }
                    // Element 13 opens the shop only after saveFlags[0][2] is set; otherwise a
                    // toast is shown.
                    if (UiHelper.hit(8, 13, x, y)) {
                        if (Game.saveFlags[0][2]) {
                            setScreen(3);
                            break;
                        }
                        Layout.toast("游戏尚未激活,商城无法打开!");
                    }
                }
                break;
            case 9:
                if (inputEnabled) {
                    // Element 3 returns to Game.returnState as it is, 4 turns sound on first and 5
                    // turns it off first.
                    if (UiHelper.hit(9, 3, x, y)) {
                        Game.setState(Game.returnState);
                    }
                    if (UiHelper.hit(9, 4, x, y)) {
                        SoundManager.setEnabled(true);
                        Game.setState(Game.returnState);
                    }
                    if (UiHelper.hit(9, 5, x, y)) {
                        SoundManager.setEnabled(false);
                        Game.setState(Game.returnState);
                    }
                }
                break;
            case 11:
                // Element 3 goes back to the shop through setScreen, which reloads the shop images
                // and lists.
                if (UiHelper.hit(11, 3, x, y)) {
                    setScreen(3);
                    returnAfterClose = false;
                }
                if (UiHelper.hit(11, 4, x, y)) {
                    purchaseStarted = true;
                    // Same value-to-code table as the buy branch in the shop: 5, 9, 11, 12, 15, 18
                    // and 21 map to codes 1 to 7, and other values start nothing.
                    switch (selectedItem.getValue()) {
                        case 5:
                            Shop.startPurchase(1);
                            break;
                        case 9:
                            Shop.startPurchase(2);
                            break;
                        case 11:
                            Shop.startPurchase(3);
                            break;
                        case 12:
                            Shop.startPurchase(4);
                            break;
                        case 15:
                            Shop.startPurchase(5);
                            break;
                        case 18:
                            Shop.startPurchase(6);
                            break;
                        case 21:
                            Shop.startPurchase(7);
                            break;
                        default:
                            break;
                    }
                }
                if (UiHelper.hit(11, 5, x, y)) {
                    // Element 5 sets screen straight to 3 without setScreen, so nothing is
                    // released or reloaded and the current lists stay.
                    screen = 3;
                }
                break;
            case 13:
                // When saveFlags[0][2] is set the purchase was already started on entry, so the
                // dialog's buttons are not handled.
                if (!Game.saveFlags[0][2]) {
                    onDialogPointer(x, y);
                }
                break;
            case 15:
                // Any tap turns the help page; paint switches back when the page reaches 2.
                Game.helpPage++;
                break;
            case 16:
                onDialogPointer(x, y);
                break;
            case 18:
                // While Shop.zoneUnlocked is set, taps are ignored and update finishes the unlock.
                if (!Shop.zoneUnlocked) {
                    onPurchasePointer(x, y);
                }
                break;
            case 19:
                onPurchasePointer(x, y);
                break;
            case 20:
                // Mirrors the filter in paint: types 6 and 8 and a type 9 paid item are left to
                // Shop; every other prompt goes to onRefillPointer.
                if (Game.promptType == 6 || Game.promptType == 8 || Game.promptType == 9) {
                    if (Game.promptType != 9) {
                        break;
                    }
                    boolean paid = false;
                    for (int index = 0; index < paidItemIds.length; index++) {
                        if (paidItemIds[index] == promptItemId) {
                            paid = true;
                        }
                    }
                    if (paid) {
                        break;
                    }
                }
                onRefillPointer(x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the current screen, then runs the closeDelay countdown; the countdown runs for every
     * screen, so it must be called once per frame for the timing to hold.
     */
    public static void paint(Graphics graphics) {
        if (!Shop.zoneUnlocked) {
            // Dims the whole 640x384 area with translucent black unless the unlock is in progress.
            Tools.fillAlpha(graphics, 0, 0, 640, 384, 0x6f000000);
        }
        switch (screen) {
            case 3:
                paintShop(graphics);
                break;
            case 6: {
                Game.paintScene(graphics);
                paintSection(graphics, 6);
                if (inputEnabled) {
                    for (int element = 1; element <= 6; element++) {
                        if (UiHelper.hit(6, element, pointerX, pointerY)) {
                            Layout.drawHighlight(graphics, 6, element);
                        }
                    }
                }
                // The sound toggle's icon is drawn at the top-left of element 6 and shows the
                // current state.
                short[] soundRect = Layout.getRect(6, 6);
                if (SoundManager.enabled) {
                    graphics.drawImage(Assets.soundOnImage, soundRect[0], soundRect[1], Graphics.TOP | Graphics.LEFT);
                    break;
                }
                graphics.drawImage(Assets.soundOffImage, soundRect[0], soundRect[1], Graphics.TOP | Graphics.LEFT);
                break;
            }
            case 8:
                paintResult(graphics);
                break;
            case 9:
                Tools.fillAlpha(graphics, 0, 0, 640, 384, 0x6f000000);
                Game.paintScene(graphics);
                paintSection(graphics, 9);
                if (inputEnabled) {
                    for (int element = 1; element <= 3; element++) {
                        if (UiHelper.hit(9, element, pointerX, pointerY)) {
                            Layout.drawHighlight(graphics, 9, element);
                        }
                    }
                }
                break;
            case 11: {
                // Picks the dialog text with the same value table as the purchase codes, for
                // example value 12 uses message 4; an unknown value keeps the previous promptText.
                switch (selectedItem.getValue()) {
                    case 5:
                        promptText = Shop.promptMessages[1];
                        break;
                    case 9:
                        promptText = Shop.promptMessages[2];
                        break;
                    case 11:
                        promptText = Shop.promptMessages[3];
                        break;
                    case 12:
                        promptText = Shop.promptMessages[4];
                        break;
                    case 15:
                        promptText = Shop.promptMessages[5];
                        break;
                    case 18:
                        promptText = Shop.promptMessages[6];
                        break;
                    case 21:
                        promptText = Shop.promptMessages[7];
                        break;
                    default:
                        break;
                }
                // The shop is drawn first and then dimmed so the dialog appears over it.
                paintShop(graphics);
                Tools.fillAlpha(graphics, 0, 0, 640, 384, 0x6f000000);
                paintSection(graphics, 11);
                if (inputEnabled) {
                    for (int element = 1; element <= 6; element++) {
                        if (UiHelper.hit(11, element, pointerX, pointerY)) {
                            Layout.drawHighlight(graphics, 11, element);
                        }
                    }
                }
                short[] textRect = Layout.getRect(11, 2);
                TextBox.drawWrapped(graphics, promptText, -1, textRect[0], textRect[1], textRect[2], textRect[3], Graphics.TOP | Graphics.HCENTER, -1, 255);
                break;
            }
            case 13:
                if (!Game.saveFlags[0][2]) {
                    paintConfirmDialog(graphics);
                }
                break;
            case 15:
                if (Game.helpPage == 0) {
                    graphics.drawImage(Assets.help1Image, 0, 0, 0);
                } else if (Game.helpPage == 1) {
                    graphics.drawImage(Assets.help2Image, 0, 0, 0);
                } else if (Game.helpPage == 2) {
                    // On page 2 the help screen switches back and resets its page; section 12 is
                    // still drawn during this paint.
                    setScreen(previousScreen);
                    Game.helpPage = 0;
                }
                paintSection(graphics, 12);
                Layout.drawHighlight(graphics, 12, 1);
                break;
            case 16:
                paintConfirmDialog(graphics);
                break;
            case 18:
                paintPurchase(graphics);
                break;
            case 19:
                paintPurchase(graphics);
                break;
            case 20: {
                if (Game.promptType == 6 || Game.promptType == 8 || Game.promptType == 9) {
                    if (Game.promptType != 9) {
                        break;
                    }
                    boolean paid = false;
                    for (int index = 0; index < paidItemIds.length; index++) {
                        if (paidItemIds[index] == promptItemId) {
                            paid = true;
                        }
                    }
                    if (paid) {
                        break;
                    }
                }
                paintSection(graphics, 11);
                if (inputEnabled) {
                    for (int element = 1; element <= 6; element++) {
                        if (UiHelper.hit(11, element, pointerX, pointerY)) {
                            Layout.drawHighlight(graphics, 11, element);
                        }
                    }
                }
                short[] textRect = Layout.getRect(11, 2);
                String paidText = null;
                String text;
                // Type 9 falls back to a gold-price prompt built from Data when promptItemId
                // is not one of the paid ids.
                if (Game.promptType >= 9) {
                    for (int index = 0; index < paidItemIds.length; index++) {
                        if (paidItemIds[index] == promptItemId) {
                            // A paid weapon's text is the prompt-type prefix followed by the
                            // matching Shop message, at position + 1 as with the purchase code.
                            paidText = refillPrompts[Game.promptType] + Shop.promptMessages[index + 1];
                        }
                    }
                    // Builds prefix + item name from Data.toolText + "价格" + price from
                    // Data.toolInfo[id][1] + the closing question.
                    text = paidText == null
                            ? refillPrompts[Game.promptType] + Data.toolText[promptItemId][0] + "价格"
                            + Data.toolInfo[promptItemId][1] + "金币，是否购买？"
                            : paidText;
                } else {
                    text = Game.saveFlags[0][2] && Game.promptType == 6
                            ? "流星爆数量为零，是否花费0.1元购买一发流星爆？"
                            : refillPrompts[Game.promptType];
                }
                TextBox.drawWrapped(graphics, text, -1, textRect[0], textRect[1], textRect[2], textRect[3], Graphics.TOP | Graphics.HCENTER, -1, 255);
                break;
            }
            default:
                break;
        }
        // With closeDelay 4 the paints count it down to 3, 2, 1 and 0, and the exit runs on the
        // fourth one.
        if (closeDelay != 0 && --closeDelay <= 0) {
            closeDelay = 0;
            if (!returnAfterClose) {
                Game.setState(Game.returnState);
                // If the restored game state is 17, the overlay screen is also switched back to
                // previousScreen.
                if (Game.currentState == 17) {
                    setScreen(previousScreen);
                }
            } else {
                setScreen(previousScreen);
                returnAfterClose = false;
            }
        }
    }

    public static void paintSection(Graphics graphics, int section) {
        // Layout.prepare runs before the elements of the section are drawn in index order from 0.
        Layout.prepare();
        int length = Layout.sections[section].length;
        for (int element = 0; element < length; element++) {
            Layout.drawElement(graphics, section, element);
        }
    }

    /**
     * Player.weaponType chooses the first argument of setWeapon and the start of that weapon
     * group, which is subtracted from the id: with type 2, id 12 becomes 12 - 10 = 2.
     */
    public static void applyWeapon(Player player, int index) {
        switch (Player.weaponType) {
            case 0:
                player.setWeapon(10, index, 0);
                break;
            case 1:
                player.setWeapon(6, index - 3, 0);
                break;
            case 2:
                player.setWeapon(7, index - 10, 1);
                break;
            case 3:
                player.setWeapon(8, index - 13, 0);
                break;
            case 4:
                player.setWeapon(9, index - 16, 0);
                break;
            default:
                break;
        }
        // refreshWeapon runs after setWeapon for every type, including one that matches no case.
        player.refreshWeapon();
    }

    private static void equip(Equipment item, int index) {
        // weaponType must be set before applyWeapon, which switches on it to convert the index.
        Player.weaponType = item.craftedStats[3];
        equippedIndex = index;
        // The item's crafted stats become the live attack and weapon values; upgrade uses the same
        // mapping for the equipped weapon.
        Game.attack = Game.baseAttack = item.craftedStats[1];
        WeaponStats.power = item.craftedStats[0];
        WeaponStats.accuracy = item.craftedStats[2];
        WeaponStats.fireRate = item.craftedStats[4];
        applyWeapon(Game.players[0], equippedIndex);
    }

    public static void loadHelp() {
        Assets.help1Image = Tools.loadImage("tupian/help1");
        Assets.help2Image = Tools.loadImage("tupian/help2");
        // Releases the current screen's resources, and with them promoImage, once the help images
        // are in place.
        releaseScreen(screen);
    }

    public static void setMarker(int value) {
        marker = value;
    }

    private static void onDialogPointer(int x, int y) {
        if (inputEnabled) {
            if (screen == 13) {
                // Both dialogs use the layout of section 11: element 4 confirms, and elements 3
                // and 5 both lead to state 31.
                if (UiHelper.hit(11, 4, x, y)) {
                    // 花费200金币复活
                    if (Game.gold >= 200) {
                        Game.gold -= 200;
                        // Reviving restores stats[2] to the value in stats[3], then resets the
                        // action to idle before going back to state 4.
                        Game.players[0].stats[2] = Game.players[0].stats[3];
                        Game.players[0].setAnimation(Game.players[0].idleAction);
                        Game.setState((byte) 4);
                    } else {
                        Layout.toast("金币不足");
                    }
                }
                if (UiHelper.hit(11, 5, x, y)) {
                    Game.setState((byte) 31);
                }
                if (UiHelper.hit(11, 3, x, y)) {
                    Game.setState((byte) 31);
                }
            } else if (screen == 16) {
                if (UiHelper.hit(11, 4, x, y)) {
                    // Game state 17 is set before setScreen(3) so that loadShop sees it and plays
                    // the shop music.
                    Game.setState((byte) 17);
                    setScreen(3);
                }
                if (UiHelper.hit(11, 5, x, y)) {
                    Game.setState((byte) 31);
                }
                if (UiHelper.hit(11, 3, x, y)) {
                    Game.setState((byte) 31);
                }
            }
        }
    }

    /**
     * Draws the section 7 panel over the scene with hover highlights on elements 1 to 8; element 8
     * is highlighted every time and Assets.menuImage goes at element 9.
     */
    public static void paintMenuPanel(Graphics graphics) {
        Tools.fillAlpha(graphics, 0, 0, 640, 384, 0x6f000000);
        Game.paintScene(graphics);
        paintSection(graphics, 7);
        if (inputEnabled) {
            for (int element = 1; element <= 8; element++) {
                if (UiHelper.hit(7, element, pointerX, pointerY)) {
                    Layout.drawHighlight(graphics, 7, element);
                }
            }
        }
        Layout.drawHighlight(graphics, 7, 8);
        short[] imageRect = Layout.getRect(7, 9);
        graphics.drawImage(Assets.menuImage, imageRect[0], imageRect[1], 0);
    }

    public static void update() {
        switch (screen) {
            case 18:
                // Once Shop.zoneUnlocked is set, the unlock waits for 21 updates (the counter has
                // to exceed 20) before resetting progress and moving to state 33.
                if (Shop.zoneUnlocked && ++unlockTimer > 20) {
                    unlockFullVersion();
                    Shop.zoneUnlocked = false;
                    Game.setState((byte) 33);
                }
                break;
            default:
                break;
        }
    }

    private static void releaseScreen(int id) {
        // Screens 3 and 11 share the shop images, so leaving either one frees them; promoImage is
        // cleared for any id.
        switch (id) {
            case 3:
                unloadImages();
                break;
            case 11:
                unloadImages();
                break;
            default:
                break;
        }
        promoImage = null;
    }

    private static void onPurchasePointer(int x, int y) {
        // From game state 4 the whole dialog is one fixed rectangle given by four numbers; from
        // state 31 it uses the section 11 buttons.
        if (Game.returnState == 4) {
            if (Tools.contains(x, y, new short[]{438, 315, 620, 374})) {
                Shop.startPurchase(0);
            }
        } else if (Game.returnState == 31) {
            if (UiHelper.hit(11, 3, x, y)) {
                Game.setState((byte) 31);
            } else {
                if (UiHelper.hit(11, 4, x, y)) {
                    Shop.startPurchase(0);
                }
                if (UiHelper.hit(11, 5, x, y)) {
                    Game.setState((byte) 31);
                }
            }
        }
    }

    /**
     * Draws the section 14 elements not listed in Game.slotList; paintListedSlots draws exactly
     * those listed, so together they cover the section once.
     */
    public static void paintOtherSlots(Graphics graphics) {
        Layout.prepare();
        int length = Layout.sections[14].length;
        for (int element = 0; element < length; element++) {
            boolean show = true;
            for (int slot = 0; slot < Game.slotList.length; slot++) {
                if (element == Game.slotList[slot]) {
                    show = false;
                }
            }
            if (show) {
                Layout.drawElement(graphics, 14, element);
            }
        }
    }

    public static void tick() {
    }

    private static void onRefillPointer(int x, int y) {
        if (UiHelper.hit(11, 4, x, y)) {
            // Gold is checked and charged here only for types 0 to 7; types 8 and 9 buy through
            // Shop or charge inside their own case.
            if (Game.promptType >= 0 && Game.promptType < 8) {
                if (Game.gold < refillPrices[Game.promptType]) {
                    Layout.toast("金币不足");
                    return;
                }
                Game.gold -= refillPrices[Game.promptType];
            }
            switch (Game.promptType) {
                case 0:
                    // A mine refill gives 2 for its 100 gold; every other type 0 to 7 adds 1.
                    Player.mineCount += 2;
                    break;
                case 1:
                    Game.fenceCount++;
                    break;
                case 2:
                    Game.potionCount++;
                    break;
                case 3:
                    Game.bootsCount++;
                    break;
                case 4:
                    Game.leafCount++;
                    break;
                case 5:
                    Game.flareCount++;
                    break;
                case 6:
                    Game.meteorCount++;
                    break;
                case 7:
                    Game.iceBombCount++;
                    break;
                case 8:
                    Shop.startPurchase(7);
                    break;
                case 9: {
                    // A paid item starts an external purchase. Otherwise gold is checked against
                    // Data.toolInfo[id][1], then the item is bought and equipped immediately.
                    boolean paid = false;
                    for (int index = 0; index < paidItemIds.length; index++) {
                        if (paidItemIds[index] == promptItemId) {
                            // Every paid id equal to promptItemId starts the purchase code at its
                            // position + 1.
                            Shop.startPurchase(index + 1);
                            paid = true;
                        }
                    }
                    if (!paid) {
                        if (Game.gold >= Data.toolInfo[promptItemId][1]) {
                            // Gold is taken through Game.hero.addGold with a negative price; the
                            // weapon is then marked owned and equipped from a freshly created
                            // item.
                            Game.hero.addGold(-Data.toolInfo[promptItemId][1]);
                            owned[promptItemId] = true;
                            equip(Equipment.create((short) 1, (short) promptItemId), promptItemId);
                            Layout.toast("购买成功！");
                            break;
                        }
                        Layout.toast("金币不足");
                    }
                    break;
                }
                default:
                    break;
            }
            // State 4 follows any confirm that gets this far, including a type 9 tap that found
            // too little gold.
            Game.setState((byte) 4);
            // Types 8 and 9 show their own messages, so the generic success toast is skipped for
            // them.
            if (Game.promptType != 8 && Game.promptType != 9) {
                Layout.toast("购买成功！");
            }
        }
        if (UiHelper.hit(11, 5, x, y)) {
            Game.setState((byte) 4);
        }
        if (UiHelper.hit(11, 3, x, y)) {
            Game.setState((byte) 4);
        }
    }

    public static void paintListedSlots(Graphics graphics) {
        Layout.prepare();
        int length = Game.slotList.length;
        for (int slot = 0; slot < length; slot++) {
            Layout.drawElement(graphics, 14, Game.slotList[slot]);
        }
    }

    /**
     * Sets saveFlags[0][2] and restarts the save from a fixed loadout: 1000 gold, level 2, weapon
     * 0 equipped with no upgrades, and the listed item counts.
     */
    public static void unlockFullVersion() {
        Game.saveFlags[0][2] = true;
        Game.gold = 1000;
        Game.progress = 0;
        for (int index = 1; index < owned.length; index++) {
            owned[index] = false;
        }
        owned[0] = true;
        upgradeLevels = new short[19];
        equippedIndex = 0;
        Player.weaponType = 0;
        equippedSpecial = -1;
        Game.baseAttack = 12;
        WeaponStats.power = 10;
        WeaponStats.accuracy = 8;
        WeaponStats.fireRate = 20;
        Player.mineCount = 10;
        Game.level = 2;
        Game.potionCount = 0;
        Game.fenceCount = 5;
        Game.potionCount = 5;
        Game.leafCount = 0;
        Game.flareCount = 0;
        Game.bootsCount = 0;
        Game.meteorCount = 3;
        Game.iceBombCount = 3;
        // Each Shop.purchased entry from 1 to 3 gives back a group of six weapon ids: entry 2, for
        // example, restores 2, 5, 6, 11, 14 and 17.
        if (Shop.purchased[1]) {
            owned[1] = true;
            owned[3] = true;
            owned[4] = true;
            owned[10] = true;
            owned[13] = true;
            owned[16] = true;
        }
        if (Shop.purchased[2]) {
            owned[2] = true;
            owned[5] = true;
            owned[6] = true;
            owned[11] = true;
            owned[14] = true;
            owned[17] = true;
        }
        if (Shop.purchased[3]) {
            owned[7] = true;
            owned[8] = true;
            owned[9] = true;
            owned[12] = true;
            owned[15] = true;
            owned[18] = true;
        }
        // Saved last so the stored progress holds the reset values and any restored weapons.
        Game.save();
    }

    /**
     * Section 16 panel with Game.infoIcon at element 3 and Game.infoText at element 4; elements 5
     * and 6 get hover highlights without checking inputEnabled.
     */
    public static void paintInfoPanel(Graphics graphics) {
        paintSection(graphics, 16);
        UiHelper.drawIcon(graphics, 16, 3, Game.infoIcon);
        Layout.drawText(graphics, Game.infoText, 16, 4, Graphics.TOP | Graphics.LEFT, 62203, 0);
        if (UiHelper.hit(16, 5, pointerX, pointerY)) {
            Layout.drawHighlight(graphics, 16, 5);
        }
        if (UiHelper.hit(16, 6, pointerX, pointerY)) {
            Layout.drawHighlight(graphics, 16, 6);
        }
    }

    public static int getMarker() {
        return marker;
    }

    private static void paintConfirmDialog(Graphics graphics) {
        Game.paintScene(graphics);
        paintSection(graphics, 11);
        if (inputEnabled) {
            for (int element = 1; element <= 6; element++) {
                if (UiHelper.hit(11, element, pointerX, pointerY)) {
                    Layout.drawHighlight(graphics, 11, element);
                }
            }
        }
        // Screen 16 shows the low-gold text and 13 the revive text; any other screen passes null.
        String text = screen == 16 ? lowGoldPrompt : screen == 13 ? reviveGoldPrompt : null;
        short[] textRect = Layout.getRect(11, 2);
        TextBox.drawWrapped(graphics, text, -1, textRect[0], textRect[1], textRect[2], textRect[3], Graphics.TOP | Graphics.HCENTER, -1, 255);
    }

    /**
     * Loads the shop images, resets the paging, then for shopType 0 groups the ids into categories
     * and builds both tab lists for the current category.
     */
    private static void loadShop() {
        Assets.frameImage = Tools.loadImage("tupian/kuang");
        Assets.price2Image = Tools.loadImage("tupian/2yuan");
        Assets.price3Image = Tools.loadImage("tupian/3yuan");
        Assets.price4Image = Tools.loadImage("tupian/4yuan");
        Assets.price6Image = Tools.loadImage("tupian/6yuan");
        price8Image = Tools.loadImage("tupian/8");
        price10Image = Tools.loadImage("tupian/10");
        price12Image = Tools.loadImage("tupian/12");
        Assets.gradeLowImage = Tools.loadImage("tupian/xun3");
        Assets.gradeMidImage = Tools.loadImage("tupian/xun2");
        Assets.gradeHighImage = Tools.loadImage("tupian/xun1");
        Assets.level1Image = Tools.loadImage("tupian/LV1");
        Assets.level2Image = Tools.loadImage("tupian/LV2");
        Assets.level3Image = Tools.loadImage("tupian/LV3");
        Assets.purchasedImage = Tools.loadImage("tupian/ygm");
        Assets.equippedImage = Tools.loadImage("tupian/yzb");
        tabEquipImage = Tools.loadImage("tupian/shopbd");
        tabPaidImage = Tools.loadImage("tupian/shopyc");

        // The shop opens on the paid tab, so pageCount below is worked out from paidItems.
        tab = 1;
        currentPage = 0;
        selectedIndex = -1;
        selectedSlot = -1;
        // Seven categories are built: indexes 0 to 4 group equipment by Data.toolInfo kind, and 5 and
        // 6 hold the other items whose level requirement is 0 or 2.
        categoryItems = new short[7][];
        lastShopType = shopType;
        // The shop music (track 5) starts only when the game is in state 17 and sound is on.
        if (Game.currentState == 17 && SoundManager.enabled) {
            SoundManager.playMusic(5);
        }
        switch (shopType) {
            case 0: {
                selectedIndex = -1;
                selectedSlot = -1;
                category = 0;
                priceFactor = (short) (Data.shopBases[shopIndex][0] * 10);

                // 按装备种类分组
                short[][] byKind = new short[5][Data.shopEquipment[shopIndex].length];
                short[] kindCounts = new short[5];
                for (int index = 0; index < byKind[0].length; index++) {
                    short id = Data.shopEquipment[shopIndex][index];
                    short kind = Data.toolInfo[id][3];
                    // Each kind from Data.toolInfo[id][3] has to be in the range 0 to 4, or the row
                    // index falls outside byKind.
                    byKind[kind][kindCounts[kind]++] = id;
                }

                // Copies just the filled part of each kind row: if 3 of 10 ids are kind 2,
                // categoryItems[2] gets those 3 in list order.
                for (int kind = 0; kind < 5; kind++) {
                    categoryItems[kind] = new short[kindCounts[kind]];
                    System.arraycopy(byKind[kind], 0, categoryItems[kind], 0, kindCounts[kind]);
                }

                // Other items are grouped by level requirement: 0 goes to row 5 and 2 to row 6;
                // any other value is left out of both.
                short[][] byGroup = new short[2][Data.shopOther[shopIndex].length];
                short[] groupCounts = new short[2];
                for (int index = 0; index < byGroup[0].length; index++) {
                    short id = Data.shopOther[shopIndex][index];
                    Equipment item = Equipment.create((short) 0, id);
                    if (item.getLevelRequirement() == 0) {
                        byGroup[0][groupCounts[0]++] = id;
                    } else if (item.getLevelRequirement() == 2) {
                        byGroup[1][groupCounts[1]++] = id;
                    }
                }

                for (int group = 0; group < 2; group++) {
                    categoryItems[group + 5] = new short[groupCounts[group]];
                    System.arraycopy(byGroup[group], 0, categoryItems[group + 5], 0, groupCounts[group]);
                }
                // Two passes over the same category: the first counts so both arrays can be sized
                // exactly, the second fills them in order.
                int paidCount = 0;
                int equipCount = 0;

                for (int index = 0; index < categoryItems[category].length; index++) {
                    Equipment item = Equipment.create((short) 1, categoryItems[category][index]);
                    // Items with craftedStats[3] below 13 go to the equipment tab and 13 to the paid tab.
                    // Values above 13 appear in neither.
                    if (item.craftedStats[3] < 13) {
                        equipCount++;
                    }
                    if (item.craftedStats[3] == 13) {
                        paidCount++;
                    }
                }
                equipItems = new Equipment[equipCount];
                paidItems = new Equipment[paidCount];
                int paidFill = 0;
                int equipFill = 0;
                for (int index = 0; index < categoryItems[category].length; index++) {
                    Equipment item = Equipment.create((short) 1, categoryItems[category][index]);
                    if (item.craftedStats[3] < 13) {
                        equipItems[equipFill] = item;
                        equipFill++;
                    }
                    if (item.craftedStats[3] == 13) {
                        paidItems[paidFill] = item;
                        paidFill++;
                    }
                }

                // Ceiling division over paidItems, matching tab 1 set above; fillPage then fills
                // page 0.
                pageCount = paidItems.length % 12 == 0 ? paidItems.length / 12 : paidItems.length / 12 + 1;
                fillPage();
                break;
            }
            default:
                break;
        }
    }

    private static void paintResult(Graphics graphics) {
        Tools.fillAlpha(graphics, 0, 0, 640, 384, 0x6f000000);
        Game.paintScene(graphics);
        paintSection(graphics, 8);
        // Hover highlights are skipped on level 36, where the screen advances by itself.
        if (Game.level < 36 && inputEnabled) {
            for (int element = 1; element <= 16; element++) {
                if (UiHelper.hit(8, element, pointerX, pointerY)) {
                    Layout.drawHighlight(graphics, 8, element);
                }
            }
        }
        // Element 3 is highlighted every time, and the victory image goes at element 17.
        Layout.drawHighlight(graphics, 8, 3);
        short[] imageRect = Layout.getRect(8, 17);
        graphics.drawImage(Assets.victoryImage, imageRect[0], imageRect[1], 0);

        // 数字逐步增加到最终值
        boolean[] done = new boolean[4];
        short[] killRect = Layout.getRect(8, 9);
        // Each counter rises by a fixed step per paint (kills 5, score 100, hits 5, gold 100)
        // until it reaches the real value, which is then drawn exactly: a score of 250 shows 0,
        // 100 and 200, then 250.
        if (displayedStats[0] < Game.killCount) {
            UiHelper.drawNumber(graphics, String.valueOf(displayedStats[0]), killRect[0], killRect[1], 6);
            displayedStats[0] += 5;
        } else {
            UiHelper.drawNumber(graphics, String.valueOf(Game.killCount), killRect[0], killRect[1], 6);
            done[0] = true;
        }
        short[] scoreRect = Layout.getRect(8, 10);
        if (displayedStats[1] < Game.scoreTotal) {
            UiHelper.drawNumber(graphics, String.valueOf(displayedStats[1]), scoreRect[0], scoreRect[1], 2);
            displayedStats[1] += 100;
        } else {
            UiHelper.drawNumber(graphics, String.valueOf(Game.scoreTotal), scoreRect[0], scoreRect[1], 2);
            done[1] = true;
        }
        short[] hitRect = Layout.getRect(8, 11);
        if (displayedStats[2] < Player.hitCount) {
            UiHelper.drawNumber(graphics, String.valueOf(displayedStats[2]), hitRect[0], hitRect[1], 5);
            displayedStats[2] += 5;
        } else {
            UiHelper.drawNumber(graphics, String.valueOf(Player.hitCount), hitRect[0], hitRect[1], 5);
            done[2] = true;
        }
        short[] goldRect = Layout.getRect(8, 12);
        if (displayedStats[3] < Game.goldReward) {
            UiHelper.drawNumber(graphics, String.valueOf(displayedStats[3]), goldRect[0], goldRect[1], 7);
            displayedStats[3] += 100;
        } else {
            UiHelper.drawNumber(graphics, String.valueOf(Game.goldReward), goldRect[0], goldRect[1], 7);
            done[3] = true;
        }
        // Only on level 36, and only after all four counters have finished, resultTimer starts
        // counting; its 101st count moves to state 6 and resets it.
        if (Game.level == 36 && done[0] && done[1] && done[2] && done[3] && ++resultTimer > 100) {
            Game.setState((byte) 6);
            resultTimer = 0;
        }
    }

    /**
     * Drops the same images loadShop loads, so every shop entry through setScreen reloads them.
     */
    private static void unloadImages() {
        Assets.frameImage = null;
        Assets.price2Image = null;
        Assets.price3Image = null;
        Assets.price4Image = null;
        Assets.price6Image = null;
        price8Image = null;
        price10Image = null;
        price12Image = null;
        tabEquipImage = null;
        tabPaidImage = null;
        Assets.gradeLowImage = null;
        Assets.gradeMidImage = null;
        Assets.gradeHighImage = null;
        Assets.level1Image = null;
        Assets.level2Image = null;
        Assets.level3Image = null;
        Assets.purchasedImage = null;
        Assets.equippedImage = null;
    }

    private static void paintShop(Graphics graphics) {
        Game.paintScene(graphics);
        paintSection(graphics, 3);
        UiHelper.drawGold(graphics, String.valueOf(Game.gold));
        // Hover highlights appear only when screen 3 itself is showing in state 17, not when the
        // shop is drawn under the screen 11 dialog.
        if (Game.currentState == 17 && inputEnabled && screen == 3) {
            for (int element = 1; element <= 44; element++) {
                if (UiHelper.hit(3, element, pointerX, pointerY)) {
                    Layout.drawHighlight(graphics, 3, element);
                }
            }
        }

        // 人物预览
        short[] previewRect = Layout.getRect(3, 29);
        Sprite sprite = Game.hero.getSprite();
        // The preview uses the first animation of row weaponType * 5, so it changes with the
        // equipped weapon type.
        short animation = Player.animations[Player.weaponType * 5][0];
        // The sprite is anchored 45 pixels left of and 40 pixels above the bottom-right corner of
        // element 29.
        sprite.draw(graphics, animation, previewFrame[0], previewRect[0] + previewRect[2] - 45, previewRect[1] + previewRect[3] - 40, false, Game.hero.spriteState);
        sprite.advance(animation, previewFrame);

        if (category != -1) {
            for (int slot = 0; slot < pageItems.length; slot++) {
                if (pageItems[slot] != null) {
                    short icon = -1;
                    if (shopType == 0) {
                        // Icons come from Data.toolInfo only in the gold shop; other shop types
                        // pass -1.
                        icon = Data.toolInfo[pageItems[slot].getIndex()][0];
                    }
                    UiHelper.drawIcon(graphics, 3, slot + 9, icon);
                    short id = pageItems[slot].getIndex();
                    short[] bounds = Layout.getBounds(3, slot + 9);
                    // Layout.getBounds values have Layout.offsetX and offsetY subtracted to get
                    // drawing coordinates, and the badges sit 20 pixels below the top.
                    int markX = bounds[0] - Layout.offsetX;
                    int markY = bounds[1] - Layout.offsetY + 20;
                    // The selection frame compares selectedSlot with the item id on tab 0, and
                    // with the id minus 29 on tab 1.
                    if (selectedSlot == id && tab == 0) {
                        graphics.drawImage(Assets.frameImage, bounds[0] - Layout.offsetX - 2, bounds[1] - Layout.offsetY - 4, 0);
                    }
                    if (selectedSlot == id - 29 && tab == 1) {
                        graphics.drawImage(Assets.frameImage, bounds[0] - Layout.offsetX - 2, bounds[1] - Layout.offsetY - 4, 0);
                    }
                    // On the paid tab, id - 28 is the Shop.purchased entry: id 29 checks
                    // purchased[1].
                    if (tab == 1 && Shop.purchased[id - 28]) {
                        graphics.drawImage(Assets.purchasedImage, markX, markY, 0);
                    }
                    // Ids 0 to 18 are weapons; an owned one gets the equipped badge if it is
                    // equippedIndex and the bought badge otherwise.
                    if (id <= 18 && owned[id]) {
                        if (equippedIndex == id) {
                            graphics.drawImage(Assets.equippedImage, markX, markY, 0);
                        } else {
                            graphics.drawImage(Assets.purchasedImage, markX, markY, 0);
                        }
                    }
                    if (pageItems[slot].getIndex() <= 18) {
                        int element = slot + 9;
                        short itemId = pageItems[slot].getIndex();
                        if (owned[itemId]) {
                            short[] gradeBounds = Layout.getBounds(3, element);
                            int gradeX = gradeBounds[0] - Layout.offsetX + gradeBounds[2];
                            int gradeY = gradeBounds[1] - Layout.offsetY;
                            // The grade badge follows upgradeLevels + 1 (1 to 3), right-aligned
                            // inside the slot using the width of gradeLowImage's height for all
                            // three.
                            switch (upgradeLevels[itemId] + 1) {
                                case 1:
                                    graphics.drawImage(Assets.gradeLowImage, gradeX - Assets.gradeLowImage.getHeight(), gradeY, 0);
                                    break;
                                case 2:
                                    graphics.drawImage(Assets.gradeMidImage, gradeX - Assets.gradeLowImage.getHeight(), gradeY, 0);
                                    break;
                                case 3:
                                    graphics.drawImage(Assets.gradeHighImage, gradeX - Assets.gradeLowImage.getHeight(), gradeY, 0);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }

        // The tab strip image for the active tab is drawn at element 45.
        short[] tabBounds = Layout.getBounds(3, 45);
        int tabX = tabBounds[0] - Layout.offsetX;
        int tabY = tabBounds[1] - Layout.offsetY;
        if (tab == 0) {
            graphics.drawImage(tabEquipImage, tabX, tabY, 0);
        }
        if (tab == 1) {
            graphics.drawImage(tabPaidImage, tabX, tabY, 0);
        }

        if (selectedItem != null) {
            UiHelper.drawIcon(graphics, 3, 33, selectedItem.getValue());
            if (tab == 1) {
                short[] priceBounds = Layout.getBounds(3, 42);
                int priceX = priceBounds[0] - Layout.offsetX - 3;
                int priceY = priceBounds[1] - Layout.offsetY - 5;
                // Price badges exist only for base prices 2, 3, 4, 6, 8, 10 and 12; any other
                // price draws none.
                switch (selectedItem.getBasePrice()) {
                    case 2:
                        graphics.drawImage(Assets.price2Image, priceX, priceY, 0);
                        break;
                    case 3:
                        graphics.drawImage(Assets.price3Image, priceX, priceY, 0);
                        break;
                    case 4:
                        graphics.drawImage(Assets.price4Image, priceX, priceY, 0);
                        break;
                    case 6:
                        graphics.drawImage(Assets.price6Image, priceX, priceY, 0);
                        break;
                    case 8:
                        graphics.drawImage(price8Image, priceX, priceY, 0);
                        break;
                    case 10:
                        graphics.drawImage(price10Image, priceX, priceY, 0);
                        break;
                    case 12:
                        graphics.drawImage(price12Image, priceX, priceY, 0);
                        break;
                    default:
                        break;
                }
            }
            Layout.drawText(graphics, selectedItem.getDescription(), 3, 34, Graphics.TOP | Graphics.LEFT, 62203, 0);
            // Weapons show a level badge at element 41 and four stats: craftedStats[4] at 37, [0]
            // at 38, [1] at 39 and [2] at 40.
            if (selectedItem.craftedStats[3] < 5) {
                short level = selectedItem.stats[4];
                short[] levelBounds = Layout.getBounds(3, 41);
                int levelX = levelBounds[0] - Layout.offsetX;
                int levelY = levelBounds[1] - Layout.offsetY;
                switch (level) {
                    case 1:
                        graphics.drawImage(Assets.level1Image, levelX, levelY, 0);
                        break;
                    case 2:
                        graphics.drawImage(Assets.level2Image, levelX, levelY, 0);
                        break;
                    case 3:
                        graphics.drawImage(Assets.level3Image, levelX, levelY, 0);
                        break;
                    default:
                        break;
                }

                Layout.drawText(graphics, String.valueOf(selectedItem.craftedStats[4]), 3, 37, Graphics.TOP | Graphics.LEFT, 62203, 0);
                Layout.drawText(graphics, String.valueOf(selectedItem.craftedStats[0]), 3, 38, Graphics.TOP | Graphics.LEFT, 62203, 0);
                Layout.drawText(graphics, String.valueOf(selectedItem.craftedStats[1]), 3, 39, Graphics.TOP | Graphics.LEFT, 62203, 0);
                Layout.drawText(graphics, String.valueOf(selectedItem.craftedStats[2]), 3, 40, Graphics.TOP | Graphics.LEFT, 62203, 0);
            }
        }
    }

    // 每页12个物品
    private static void fillPage() {
        // A new array on every call, so slots past the end stay null: page 1 of 15 items fills
        // slots 0 to 2 with items 12 to 14.
        pageItems = new Equipment[12];
        if (tab == 0) {
            for (int slot = 0; slot < pageItems.length; slot++) {
                if (currentPage * 12 + slot < equipItems.length) {
                    pageItems[slot] = equipItems[currentPage * 12 + slot];
                }
            }
        }
        if (tab == 1) {
            for (int slot = 0; slot < pageItems.length; slot++) {
                if (currentPage * 12 + slot < paidItems.length) {
                    pageItems[slot] = paidItems[currentPage * 12 + slot];
                }
            }
        }
    }

    /**
     * The background depends on Game.returnState: the result screen for 4 and the menu for 31,
     * with the first Shop message as the text in both cases.
     */
    private static void paintPurchase(Graphics graphics) {
        if (Game.returnState == 4) {
            promptText = Shop.promptMessages[0];
            paintResult(graphics);
        } else if (Game.returnState == 31) {
            promptText = Shop.promptMessages[0];
            Game.paintMenu(graphics);
        }
        Tools.fillAlpha(graphics, 0, 0, 640, 384, 0x6f000000);
        // When the promo image is loaded it covers the dialog completely together with
        // promoNumber, and the section 11 buttons are not drawn.
        if (promoImage != null) {
            graphics.drawImage(promoImage, 0, 0, 0);
            UiHelper.drawNumber(graphics, String.valueOf(promoNumber), 410, 19, 10);
        } else {
            paintSection(graphics, 11);
            if (inputEnabled) {
                for (int element = 1; element <= 6; element++) {
                    if (UiHelper.hit(11, element, pointerX, pointerY)) {
                        Layout.drawHighlight(graphics, 11, element);
                    }
                }
            }
            short[] textRect = Layout.getRect(11, 2);
            TextBox.drawWrapped(graphics, promptText, -1, textRect[0], textRect[1], textRect[2], textRect[3], Graphics.TOP | Graphics.HCENTER, -1, 255);
        }
    }
}
