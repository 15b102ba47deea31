/*
 * Billing stand-in for Google Wallet's LineItem (play-services-wallet is not served here): it
 * only holds what the app puts in it.
 */
package com.google.android.gms.wallet;

/**
 * Unlike Wallet's LineItem, this has no getters; set values can't be read back.
 */
public class LineItem {

    private String currencyCode;
    private String totalPrice;

    public static Builder newBuilder() {
        return new LineItem().new Builder();
    }

    public class Builder {

        public Builder setCurrencyCode(String currencyCode) {
            LineItem.this.currencyCode = currencyCode;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            LineItem.this.totalPrice = totalPrice;
            return this;
        }

        public LineItem build() {
            return LineItem.this;
        }
    }
}
