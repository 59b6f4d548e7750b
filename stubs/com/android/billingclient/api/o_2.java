/* Stand-in for the Google Play billing library (not served here): no store is reached. */
package com.android.billingclient.api;

/** Stand-in QueryPurchasesParams: the product type asked for. */
public class o_2 {
    String productType;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        final o_2 params = new o_2();

        public Builder b(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * Accepts a null type; the library's build throws.
         */
        public o_2 a() {
            return params;
        }
    }
}
