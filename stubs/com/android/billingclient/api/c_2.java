/* Stand-in for the Google Play billing library (not served here): no store is reached. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in BillingClient. It connects at once, prices every asked sku, owns only the purchases a
 * test adds, and answers every purchase flow unpaid (USER_CANCELED, no purchase).
 */
public class c_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;
    static final List<Purchase> owned = new ArrayList<>();

    m_2 listener;
    boolean ready;

    /** For tests only: the store now owns this purchase. */
    public static void addPurchaseForTest(Purchase purchase) {
        owned.add(purchase);
    }

    /** For tests only: the store owns nothing again. */
    public static void clearPurchasesForTest() {
        owned.clear();
    }

    public static Builder d(Context context) {
        return new Builder();
    }

    public static class Builder {
        final c_2 client = new c_2();

        public Builder d(m_2 listener) {
            client.listener = listener;
            return this;
        }

        /** Pending purchases are allowed; nothing to set here. */
        public Builder b() {
            return this;
        }

        /**
         * No listener check here; the library's build throws when none was set.
         */
        public c_2 a() {
            return client;
        }
    }

    /** startConnection */
    public void g(e_2 stateListener) {
        // Calls back at once, before returning; the library reports setup later, asynchronously.
        ready = true;
        stateListener.b(new g_2(OK));
    }

    /** isReady */
    public boolean b() {
        return ready;
    }

    /** queryProductDetailsAsync: one product per asked sku. */
    public void e(n_2 params, k_2 responseListener) {
        List<j_2> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new j_2(sku, "US$1.99"));
        }
        responseListener.a(new g_2(OK), details);
    }

    /** queryPurchasesAsync */
    public void f(o_2 params, l_2 responseListener) {
        responseListener.a(new g_2(OK), new ArrayList<>(owned));
    }

    /** acknowledgePurchase: marks an owned purchase acknowledged. */
    public void a(a_2 params, b_2 responseListener) {
        for (Purchase p : owned) {
            if (p.token.equals(params.token)) {
                p.acknowledged = true;
                responseListener.a(new g_2(OK));
                return;
            }
        }
        responseListener.a(new g_2(ITEM_NOT_OWNED));
    }

    /** launchBillingFlow: the flow starts, and the buyer never pays. */
    public g_2 c(Activity activity, String sku) {
        // The listener hears USER_CANCELED before this returns; in the library the result comes
        // later, after the flow.
        listener.d(new g_2(USER_CANCELED), null);
        return new g_2(OK);
    }
}
