/*
 * Joins the in-app rows to the store's answers. getSkuList collects the skus to ask about,
 * applyPrices copies price text from each returned product onto the matching rows, and
 * mergePurchases flags rows whose sku appears in a qualifying purchase. All three read raw lists
 * and cast each element, so items must hold only DemoData and the other lists only j_2 or Purchase
 * objects, or a ClassCastException stops the loop.
 */
package com.norritec.inapp;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.j_2;

import java.util.ArrayList;
import java.util.List;

/** A row of the in-app list, with the helpers that join it to the store's answers. */
public class DemoData {
    public IAPData iapData;
    public String name;
    public boolean visible;

    /** The skus of the items that have one. */
    public static List<String> getSkuList(ArrayList items) {
        List<String> skus = new ArrayList<>();
        for (Object o : items) {
            DemoData d = (DemoData) o;
            // Rows without iapData or with an empty sku are left out, while duplicates are kept,
            // so two rows with one sku list it twice.
            if (d.iapData != null && d.iapData.sku.length() != 0) {
                skus.add(d.iapData.sku);
            }
        }
        return skus;
    }

    /** Puts each product's price text on the item with its sku. */
    public static void applyPrices(List productDetails, ArrayList items) {
        for (Object p : productDetails) {
            j_2 details = (j_2) p;
            for (Object o : items) {
                DemoData d = (DemoData) o;
                // Every row with a matching sku gets the price, not just the first, and rows with
                // no match keep the empty price IAPData starts with.
                if (d.iapData != null && d.iapData.sku.equals(details.b())) {
                    d.iapData.price = details.a().a();
                }
            }
        }
    }

    /** Marks the items whose sku is in a purchased purchase. */
    public static void mergePurchases(ArrayList items, List purchases) {
        for (Object p : purchases) {
            Purchase purchase = (Purchase) p;
            // Only purchases whose c() equals 1 are merged; all others are skipped.
            if (purchase.c() != 1) {
                continue;
            }
            for (Object o : items) {
                DemoData d = (DemoData) o;
                if (d.iapData != null && purchase.b().contains(d.iapData.sku)) {
                    // The flag is only ever set here and never cleared, so a row stays purchased
                    // even if a later purchase list lacks its sku.
                    d.iapData.purchased = true;
                }
            }
        }
    }
}
