/*
 * Merges bought skus into a stored list, changing that list in place and never adding a duplicate.
 */
package purchase;

import com.android.billingclient.api.Purchase;
import com.norritec.passmate.Myapp;

import java.util.ArrayList;
import java.util.List;

public abstract class PurchaseSync {
    /** Adds the sku of each purchased purchase to stored when it is missing there. */
    public static void syncPurchases(Myapp app, ArrayList stored, List purchases) {
        for (Object p : purchases) {
            Purchase purchase = (Purchase) p;
            // Purchases whose c() is not 1 add nothing to the list.
            if (purchase.c() != 1) {
                continue;
            }
            for (String sku : purchase.b()) {
                // The contains check keeps each sku once, so a second sync over the same purchases
                // leaves the list unchanged.
                if (!stored.contains(sku)) {
                    stored.add(sku);
                }
            }
        }
    }
}
