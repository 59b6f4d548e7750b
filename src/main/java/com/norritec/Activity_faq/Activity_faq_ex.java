/*
 * Shows a list of FAQ entries, and tapping one opens Activity_webview on a language-specific HTML
 * page. The page path is the entry's path prefix, then the current language code from
 * LanguageHelper, then ".htm". If the launching intent carries FAQ_SPECIFY_POS with a valid index,
 * the activity opens that entry at once and finishes, so the list is never used. loadFaqItems must
 * run before the extras are read, because the requested index is checked against faqItems' size.
 */
package com.norritec.Activity_faq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norritec.act_lang.LanguageHelper;
import com.norritec.common.Activity_webview;
import com.norritec.passmate.MyLangCompat;
import com.norritec.passmate.Myapp;
import com.norritec.passmate.R;

import java.util.ArrayList;

import util.AndroidVersion;
import t2.FaqAdapter;
import t2.FaqItem;

public class Activity_faq_ex extends MyLangCompat {
    Context context = this;
    Myapp app;
    ListView listView;
    FaqAdapter adapter;
    ArrayList<FaqItem> faqItems = new ArrayList<>();
    /**
     * These ids are stored in each FaqItem and also equal the list positions, because loadFaqItems
     * adds the entries in this same order. A caller that passes one of them as the specifyPosExtra
     * value relies on that match.
     */
    public static int faqMasterPwdBackup = 0;
    public static int faqHowToUse = 1;
    public static int faqRecordBackup = 2;
    public static int faqRecordRestore = 3;
    public static int faqRecordExport = 4;
    public static String specifyPosExtra = "FAQ_SPECIFY_POS";

    /**
     * -1 means no entry was requested; it fails the range check in onCreate, so the list is shown.
     */
    int selectedPos = -1;

    public void initViews(){
        // listview
        listView = findViewById(R.id.lv);
    }

    /**
     * Called once from onCreate; the list is never cleared, so a second call would append
     * duplicate entries.
     */
    public void loadFaqItems(){
        faqItems.add(new FaqItem(getString(R.string.faq_how_to_backup_my_master_password),"faq/how_to_backup_master_pwd/how_to_backup_master_pwd_", faqMasterPwdBackup));
        faqItems.add(new FaqItem(getString(R.string.how_to_use),"faq/faq_how_to_use/faq_how_to_use_", faqHowToUse));
        faqItems.add(new FaqItem(getString(R.string.faq_how_to_backup_my_record),"faq/how_to_backup_my_record/how_to_backup_my_record_", faqRecordBackup));
        faqItems.add(new FaqItem(getString(R.string.faq_how_to_restore_my_record),"faq/how_to_restore_my_record/how_to_restore_my_record_", faqRecordRestore));
        faqItems.add(new FaqItem(getString(R.string.faq_how_to_export_my_record),"faq/how_to_export_my_record/how_to_export_my_record_", faqRecordExport));
    }

    /**
     * index is a position in faqItems, and an out-of-range value throws from get. For a language
     * code X, the how-to-use entry resolves to "faq/faq_how_to_use/faq_how_to_use_X.htm".
     */
    public void openFaq(int index) {
        FaqItem faqItem = faqItems.get(index);
        String html = LanguageHelper.getLangCode(context, this);
        html = faqItem.path + html + ".htm";

        Bundle bundle = new Bundle();
        bundle.putString("html", html);
        bundle.putString("Title", getString(R.string.faq));
        bundle.putInt("html_src", 0);

        Intent intent = new Intent(context, Activity_webview.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Finishing right after starting the web view means Back returns to whoever launched this
     * activity, not to the FAQ list.
     */
    public void openSelectedFaqAndFinish() {
        openFaq(selectedPos);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_ex);
        if (AndroidVersion.getVersion(this)< 7.0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();
        // The result stays cancelled, since nothing in this class sets any other result.
        setResult(RESULT_CANCELED);

        initViews();
        setTitle(getString(R.string.faq));

        // load FAQ data
        loadFaqItems();
        adapter = new FaqAdapter(context, 0, faqItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFaq(position);
            }
        });

        // process intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedPos = extras.getInt(specifyPosExtra, selectedPos);
        }
        // Example: an extra of 4 opens the export entry and finishes, while 5 or -1 leaves the
        // list on screen.
        if ((selectedPos >= 0) && (selectedPos < faqItems.size())) {
            openSelectedFaqAndFinish();
        }

    }
}
