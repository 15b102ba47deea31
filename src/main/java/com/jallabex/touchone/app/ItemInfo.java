/*
 * An immutable catalogue entry. Every field is final and set once by the constructor.
 */
package com.jallabex.touchone.app;

/**
 * One entry of the fixed catalogue in Constants; prices are in micros of currencyCode.
 */
public class ItemInfo {

    public final String name;
    public final String description;
    /**
     * In micros, one unit of the currency is 1,000,000, so a price of 2.50 is stored as 2,500,000.
     */
    public final long priceMicros;
    public final long shippingPriceMicros;
    public final String currencyCode;
    public final String sellerData;
    public final int imageResourceId;

    public ItemInfo(String name, String description, long priceMicros, long shippingPriceMicros,
            String currencyCode, String sellerData, int imageResourceId) {
        this.name = name;
        this.description = description;
        this.priceMicros = priceMicros;
        this.shippingPriceMicros = shippingPriceMicros;
        this.currencyCode = currencyCode;
        this.sellerData = sellerData;
        this.imageResourceId = imageResourceId;
    }
}
