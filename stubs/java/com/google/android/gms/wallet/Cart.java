/*
 * Billing stand-in for Google Wallet's Cart (play-services-wallet is not served here): it only
 * holds what the app puts in it.
 */
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Wallet's Cart, this has no getters, so nothing set through the builder can be read back.
 */
public class Cart {

    private String currencyCode;
    private String totalPrice;
    private final List<LineItem> lineItems = new ArrayList<LineItem>();

    public static Builder newBuilder() {
        return new Cart().new Builder();
    }

    public class Builder {

        public Builder setCurrencyCode(String currencyCode) {
            Cart.this.currencyCode = currencyCode;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            Cart.this.totalPrice = totalPrice;
            return this;
        }

        public Builder addLineItem(LineItem lineItem) {
            lineItems.add(lineItem);
            return this;
        }

        public Cart build() {
            return Cart.this;
        }
    }
}
