/* Stand-in for the Google Play billing library (not served here): no store is reached. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** Stand-in Purchase of one product, in the purchased state (1) and not yet acknowledged. */
public class Purchase {
    final String sku;
    final String token;
    boolean acknowledged;

    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public List<String> b() {
        return Collections.singletonList(sku);
    }

    /**
     * Always 1 (purchased) here; the library reads the state from the purchase data.
     */
    public int c() {
        return 1;
    }

    public String d() {
        return token;
    }

    public boolean f() {
        return acknowledged;
    }
}
