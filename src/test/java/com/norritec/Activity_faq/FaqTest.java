/*
 * Drives the FAQ list screen under Robolectric and checks two paths through it. In the first,
 * tapping a row starts the web-view screen with a relative asset path in the "html" extra, and
 * that screen, titled FAQ, loads the path from the app's assets. In the second, a launch carrying
 * a position extra forwards straight to that page and finishes, while any other extra leaves the
 * list open. The first test also opens every asset the list refers to, so a missing page fails the
 * test with an IOException.
 */
package com.norritec.Activity_faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norritec.common.Activity_webview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import t2.FaqItem;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    @Test
    public void tapOpensItsPageInTheWebView() throws IOException {
        Activity_faq_ex a = Robolectric.buildActivity(Activity_faq_ex.class).setup().get();
        // The list holds five rows, and the position used below depends on their order.
        assertEquals(5, a.listView.getAdapter().getCount());
        // With a null view, performItemClick only runs the item listener, and position 2 with id 2
        // is the backup page.
        a.listView.performItemClick(null, 2, 2);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals("faq/how_to_backup_my_record/how_to_backup_my_record_en.htm", page.getStringExtra("html"));

        // Building the web-view activity from the captured intent starts it exactly as the list
        // would.
        Activity_webview web = Robolectric.buildActivity(Activity_webview.class, page).setup().get();
        assertEquals("FAQ", web.getTitle().toString());
        // The WebView is the first child of the content frame, and its last loaded URL must be the
        // asset prefix plus the same relative path.
        assertEquals("file:///android_asset/" + page.getStringExtra("html"), shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        // every page the app links to is there
        for (FaqItem item : a.faqItems) {
            // Each item path stops just before the language suffix, so appending "en.htm" names
            // the English file; open throws if the asset is absent, and close releases the stream.
            a.getAssets().open(item.path + "en.htm").close();
        }
        a.getAssets().open("feature/features_en.htm").close();
    }

    @Test
    public void onlyAGivenPositionOpensThatPageAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_faq_ex.class);
        intent.putExtra(Activity_faq_ex.specifyPosExtra, Activity_faq_ex.faqRecordExport);
        Activity_faq_ex a = Robolectric.buildActivity(Activity_faq_ex.class, intent).setup().get();
        // When the position is known, the activity hands off to the page and finishes at once
        // instead of staying on the list.
        assertTrue(a.isFinishing());
        assertEquals("faq/how_to_export_my_record/how_to_export_my_record_en.htm",
                shadowOf(a).getNextStartedActivity().getStringExtra("html"));

        intent.removeExtra(Activity_faq_ex.specifyPosExtra);
        // An unrelated extra is not read as a position, so the list stays open and nothing is
        // started.
        intent.putExtra("other", 1);
        a = Robolectric.buildActivity(Activity_faq_ex.class, intent).setup().get();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
