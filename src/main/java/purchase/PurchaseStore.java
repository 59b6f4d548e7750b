/*
 * Returns the one shared list itself, so changes a caller makes are seen by every later caller.
 */
package purchase;

import java.util.ArrayList;

/** The skus known as bought in this process. */
public abstract class PurchaseStore {
    static final ArrayList<String> purchasedSkus = new ArrayList<>();

    public static ArrayList<String> loadPurchases() {
        return purchasedSkus;
    }
}
