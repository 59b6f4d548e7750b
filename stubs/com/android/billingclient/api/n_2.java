/* Stand-in for the Google Play billing library (not served here): no store is reached. */
package com.android.billingclient.api;

import java.util.List;

/** Stand-in QueryProductDetailsParams: the skus asked for. */
public class n_2 {
    List<String> skus;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        final n_2 params = new n_2();

        public Builder b(List<String> skus) {
            params.skus = skus;
            return this;
        }

        /**
         * Accepts an empty list; the library's build throws.
         */
        public n_2 a() {
            return params;
        }
    }
}
