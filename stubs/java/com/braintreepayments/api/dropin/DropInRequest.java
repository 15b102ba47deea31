/*
 * Billing stand-in for Braintree's drop-in request, whose package no reachable registry serves.
 * It only keeps what the app sets; its intent names no screen, so nothing is ever paid here.
 */
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.wallet.Cart;

public class DropInRequest {

    public static final String ACTION_DROP_IN = "com.braintreepayments.api.dropin.DROP_IN";

    private String amount;
    private String clientToken;
    private String tokenizationKey;
    private Cart androidPayCart;

    public DropInRequest amount(String amount) {
        this.amount = amount;
        return this;
    }

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public DropInRequest tokenizationKey(String tokenizationKey) {
        this.tokenizationKey = tokenizationKey;
        return this;
    }

    public DropInRequest androidPayCart(Cart cart) {
        this.androidPayCart = cart;
        return this;
    }

    /**
     * Only amount goes into the intent; Braintree's getIntent also carries the whole request with
     * its token and cart.
     */
    public Intent getIntent(Context context) {
        return new Intent(ACTION_DROP_IN).putExtra("amount", amount);
    }
}
