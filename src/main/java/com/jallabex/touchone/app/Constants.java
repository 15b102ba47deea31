/*
 * Holds fixed values for a wallet checkout flow: environment and promotion numbers, intent extra
 * keys, merchant name, currency code, line item labels and a catalog of three items.
 */
package com.jallabex.touchone.app;

public class Constants {

    public static final int WALLET_ENVIRONMENT = 1;

    public static final int PROMOTION_ITEM = 2;

    /**
     * Each extra key is the same text as its constant's name, and sender and receiver must both
     * use these constants for the keys to match.
     */
    public static final String EXTRA_FULL_WALLET = "EXTRA_FULL_WALLET";
    public static final String EXTRA_MASKED_WALLET = "EXTRA_MASKED_WALLET";

    public static final String EXTRA_ITEM_ID = "EXTRA_ITEM_ID";

    public static final String MERCHANT_NAME = "Awesome Bike Store";

    /**
     * Used as the currency of every entry in ITEMS_FOR_SALE.
     */
    public static final String CURRENCY_CODE_USD = "USD";

    public static final String DESCRIPTION_LINE_ITEM_SHIPPING = "Shipping";
    public static final String DESCRIPTION_LINE_ITEM_TAX = "Tax";

    /**
     * Fixed catalog, priced in CURRENCY_CODE_USD.
     */
    public static final ItemInfo ITEMS_FOR_SALE[] = {
            new ItemInfo("Simple Bike", "Features", 300000000L, 9990000L, CURRENCY_CODE_USD,
                    "seller data 0", R.drawable.back),
            new ItemInfo("Adjustable Bike", "More features", 400000000L, 9990000L, CURRENCY_CODE_USD,
                    "seller data 1", R.drawable.back),
            new ItemInfo("Conference Bike", "Even more features", 600000000L, 9990000L, CURRENCY_CODE_USD,
                    "seller data 2", R.drawable.back),
    };

}
