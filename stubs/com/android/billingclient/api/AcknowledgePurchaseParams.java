/* Part of the Play Billing stand-in (billing is a store service, not rebuilt; see BillingClient): which purchase to acknowledge. */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    private String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * No check for an unset token, which the library's build rejects.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
