/*
 * Starts the ads wall under Robolectric with a close delay and refresh interval of 1 and two
 * preferred packages, then checks the screen's whole life. It checks how many rows fit, that
 * preferred apps come first, and that after the interval every row shows a new, non-repeating app
 * and the close bar appears. It also checks that a row click opens that app's link, that back is
 * swallowed, and that the close bar finishes with RESULT_OK. tags() reads each row's tag, the
 * catalog index it shows, so rows can be compared before and after the refresh.
 */
package com.norritec.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdsWallTest {
    /**
     * Each row's tag is an index into catalog.items, so the cast unboxes an Integer; the array is
     * in slot order, from row 0 down.
     */
    int[] tags(Activity_ads_wall a) {
        int[] t = new int[a.slotCount];
        for (int i = 0; i < t.length; i++) {
            t[i] = (int) a.rowLayouts[i].getTag();
        }
        return t;
    }

    @Test
    public void wallFillsRefreshesAndClosesLate() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ads_wall.class);
        intent.putExtra("DelayCloseButton", 1);
        intent.putExtra("TimerIntervalChange", 1);
        intent.putExtra("PreferPackageArray", new String[]{"com.example.app5", "com.example.app9"});
        Activity_ads_wall a = Robolectric.buildActivity(Activity_ads_wall.class, intent).setup().get();

        float dpHeight = a.getResources().getDisplayMetrics().heightPixels / a.getResources().getDisplayMetrics().density;
        // One row per 65 dp once 32 dp are taken off, truncated: a 640 dp tall screen gives (640 −
        // 32) / 65 = 9.35, so 9 slots.
        assertEquals((int) ((dpHeight - 32) / 65.0), a.slotCount);
        assertTrue(a.slotCount > 2);
        assertEquals(2 * a.slotCount, a.adsContainer.getChildCount());
        int[] first = tags(a);
        // Preferred packages fill the first rows in the order given: com.example.app5 and app9 sit
        // at indexes 4 and 8 because the catalog numbers its packages from 1.
        assertEquals(4, first[0]);
        assertEquals(8, first[1]);
        assertEquals(View.GONE, a.bottomLayout.getVisibility());

        // Waiting 1.5 s and then idling the main looper runs the timed work queued at start, which
        // must show the close bar and refill the rows.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
        int[] next = tags(a);
        Set<Integer> distinct = new HashSet<>();
        for (int i = 0; i < next.length; i++) {
            assertNotEquals(first[i], next[i]);
            distinct.add(next[i]);
        }
        // A set as large as the array means no app is shown twice after the refill.
        assertEquals(next.length, distinct.size());

        a.rowLayouts[0].performClick();
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(a.catalog.items.get(next[0]).link, link.getDataString());

        // Back is consumed without finishing; only a click on the bottom bar closes the wall, with
        // RESULT_OK.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
        a.bottomLayout.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
