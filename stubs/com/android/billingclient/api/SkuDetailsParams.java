/* Part of the Play Billing stand-in (billing is a store service, not rebuilt; see BillingClient): the SKUs and the type ("subs", "inapp") to query. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {

    private List<String> skusList;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skusList;
        private String skuType;

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            skuType = type;
            return this;
        }

        /**
         * Unset SKUs or type pass, where the library's build throws.
         */
        public SkuDetailsParams build() {
            SkuDetailsParams params = new SkuDetailsParams();
            params.skusList = skusList;
            params.skuType = skuType;
            return params;
        }
    }
}
