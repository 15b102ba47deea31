/*
 * Billing stand-in for Braintree's payment method nonce, whose package no reachable registry
 * serves. DropInResult never hands one out.
 */
package com.braintreepayments.api.models;

public class PaymentMethodNonce {

    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
