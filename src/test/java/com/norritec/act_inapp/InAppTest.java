/*
 * Checks how stored purchases become feature unlocks on the application object. Before each test,
 * the purchases held by c_2 and the list from PurchaseStore are emptied, so nothing carries over
 * between tests. Starting the main screen leaves every feature locked at first. Unlocks appear
 * only after the main looper runs 600 ms of delayed messages. The in-app screen lists the three
 * products with their prices, and a purchase handed to it unlocks only its own feature.
 */
package com.norritec.act_inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.g_2;
import com.norritec.passmate.MainActivity;
import com.norritec.passmate.Myapp;
import com.norritec.passmate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import purchase.PurchaseStore;

@RunWith(RobolectricTestRunner.class)
public class InAppTest {
    Myapp app = (Myapp) RuntimeEnvironment.getApplication();

    @Before
    public void emptyStore() {
        c_2.clearPurchasesForTest();
        // Clearing the list that loadPurchases returns is how this test empties the store.
        PurchaseStore.loadPurchases().clear();
    }

    void startMain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Right after setup nothing is unlocked, even when a purchase is stored, because the
        // unlock arrives in a delayed message.
        assertFalse(app.isProUnlocked() || app.isMultiCategoryUnlocked() || app.isExportCsvUnlocked());
        // Advancing the clock by 600 ms runs the delayed message that reads the purchases.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void withNoPurchaseNothingIsUnlocked() {
        startMain();
        assertFalse(app.isProUnlocked() || app.isMultiCategoryUnlocked() || app.isExportCsvUnlocked());
    }

    @Test
    public void aStoredPurchaseUnlocksOnlyItsFeatureAfterTheDelayedMessage() {
        // Only the multi-category product is stored, so the other two flags must stay false.
        c_2.addPurchaseForTest(new Purchase("sku_passmate_multi_cat", "token1"));
        startMain();
        assertTrue(app.isMultiCategoryUnlocked());
        assertFalse(app.isProUnlocked() || app.isExportCsvUnlocked());
        // PurchaseStore then holds exactly that product id.
        assertEquals(List.of("sku_passmate_multi_cat"), PurchaseStore.loadPurchases());
    }

    @Test
    public void screenListsPricesBuyingIsUnpaidAndADeliveredPurchaseUnlocks() {
        Activity_inapp a = Robolectric.buildActivity(Activity_inapp.class).setup().get();
        assertEquals(3, a.adapter.getCount());
        // Row 1 shows the product name, a newline and the price.
        assertEquals(app.getString(R.string.multiple_categories) + "\nUS$1.99", a.adapter.getItem(1));

        // Buying with no delivered purchase only shows a toast, and nothing is unlocked.
        a.listView.performItemClick(null, 1, 1);
        assertEquals(a.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(app.isMultiCategoryUnlocked());

        Purchase bought = new Purchase("sku_passmate_multi_cat", "token2");
        c_2.addPurchaseForTest(bought);
        // The purchase is passed to a.d with g_2(0); afterwards bought.f() must be true, only its
        // feature is unlocked, and the row text changes from the price to the thank-you string.
        a.d(new g_2(0), List.of(bought));
        assertTrue(bought.f());
        assertTrue(app.isMultiCategoryUnlocked());
        assertFalse(app.isProUnlocked() || app.isExportCsvUnlocked());
        assertEquals(app.getString(R.string.multiple_categories) + "\n" + a.getString(R.string.thanks_for_buying), a.adapter.getItem(1));
    }
}
