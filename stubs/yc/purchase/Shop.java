/*
 * Stand-in for the SMS billing service. Every purchase answers unpaid: nothing here sets
 * purchased, zoneUnlocked or bombBought; only a test's own code may set them.
 */
package yc.purchase;

public final class Shop {
	/** Packs bought, by purchase code 1 to 9. */
	public static boolean[] purchased = new boolean[10];
	/** Set by billing once the full version is paid for. */
	public static boolean zoneUnlocked = false;
	public static boolean bombBought = false;

	/** [0] full version, [1-7] the SMS prompts for values 5, 9, 11, 12, 15, 18 and 21. */
	public static final String[] promptMessages = {
		"购买正版，开启全部关卡。需信息费4元，需发送1条短信，4元/条（不含通信费）是否发送？",
		"购买此武器，需信息费2元，需发送1条短信，2元/条（不含通信费）是否发送？",
		"购买此武器，需信息费4元，需发送1条短信，4元/条（不含通信费）是否发送？",
		"购买此武器，需信息费2元，需发送1条短信，2元/条（不含通信费）是否发送？",
		"购买此武器，需信息费4元，需发送1条短信，4元/条（不含通信费）是否发送？",
		"购买此武器，需信息费6元，需发送1条短信，6元/条（不含通信费）是否发送？",
		"购买此武器，需信息费2元，需发送1条短信，2元/条（不含通信费）是否发送？",
		"购买10000金币，需信息费2元，需发送1条短信，2元/条（不含通信费）是否发送？"
	};

	/** Asks billing for the product with this code; the stand-in always answers unpaid. */
	public static boolean startPurchase(int code) {
		return false;
	}
}
