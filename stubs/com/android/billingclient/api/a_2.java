/* Stand-in for the Google Play billing library (not served here): no store is reached. */
package com.android.billingclient.api;

/** Stand-in AcknowledgePurchaseParams: the token of the purchase to acknowledge. */
public class a_2 {
    String token;

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        final a_2 params = new a_2();

        public Builder b(String token) {
            params.token = token;
            return this;
        }

        /**
         * Accepts a null token; the library's build throws.
         */
        public a_2 a() {
            return params;
        }
    }
}
