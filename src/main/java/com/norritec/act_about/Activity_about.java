/*
 * Shows the about screen: the app version, plus a fixed list of actions that handleListItemClick
 * routes by position. Those actions are the features web page, several EmailHelper emails, a
 * support email and the in-app purchase screen. The launching intent's "bValidPassword" extra
 * decides whether the options menu gets its item, and that item emails the master password. A long
 * press on the version text opens a confirmation dialog whose YES goes to onConfirmed, which does
 * nothing.
 */
package com.norritec.act_about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_lang.LanguageHelper;
import com.norritec.common.Activity_webview;
import com.norritec.passmate.MyLangCompat;
import com.norritec.passmate.Myapp;
import com.norritec.passmate.R;

import java.util.ArrayList;

import dialogs.DialogListener;
import k3.EmailHelper;
import util.AndroidVersion;
import util.CloudFileCopier;
import util.FileCopyUtil;
import util.PasswordStore;
import u2.AboutAdapter;
import u2.AboutItem;
import u2.ConfirmDialog;

public class Activity_about extends MyLangCompat implements View.OnClickListener {

    Context context = this;
    Myapp app;
    final String logTag = "EECAL";

    TextView versionText;
    TextView appNameText;
    ListView listView;
    ArrayList<AboutItem> items = new ArrayList<>();
    AboutAdapter adapter;
    /**
     * Stays false unless the extra is present; it is read in onCreate, before the options menu is
     * built.
     */
    boolean validPassword;

    String thanksMessage;

    /**
     * These constants must match the order in populateItems, because handleListItemClick switches
     * on the raw list position. They are also given to each AboutItem.
     */
    final int featuresPos = 0;
    final int tellFriendPos = 1;
    final int ratingPos = 2;
    final int moreAppsPos = 3;
    final int emailPos = 4;
    final int inAppPos = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        if (AndroidVersion.getVersion(this) < 7.0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();

        initViews();
        setTitle(getString(R.string.about));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            validPassword = extras.getBoolean("bValidPassword");
        }

        // If the package lookup fails, version stays empty and the label reads "VERSION : " with
        // nothing after it.
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }
        versionText.setText(this.context.getString(R.string.VERSION) + " : " + version);
        versionText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showConfirmDialog();
                return true;
            }
        });
        thanksMessage = getString(R.string.thanks_for_buying);

        populateItems();
        adapter = new AboutAdapter(context, this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                handleListItemClick(i);
            }
        });
    }

    /**
     * The listener is attached after show(), and only a result equal to ConfirmDialog.YES reaches
     * onConfirmed.
     */
    public void showConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.init(context, this, "Message");
        confirmDialog.show();
        confirmDialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String outputString, int result) {
                if (result == ConfirmDialog.YES) {
                    onConfirmed();
                }
            }
        });
    }

    public void initViews() {
        versionText =  findViewById(R.id.tv_appver);
        appNameText =  findViewById(R.id.tv_appname);
        listView = findViewById(R.id.lv);
    }

    public void populateItems() {
        items.add(new AboutItem(featuresPos,getString(R.string.about_features)));
        items.add(new AboutItem(tellFriendPos,getString(R.string.tell_a_friend)));
        items.add(new AboutItem(ratingPos,getString(R.string.about_rating)));
        items.add(new AboutItem(moreAppsPos,getString(R.string.about_moreapp)));
        items.add(new AboutItem(emailPos,getString(R.string.about_email)));
        items.add(new AboutItem(inAppPos,getString(R.string.about_inapp)));
    }


    /**
     * Without a valid password no items are inflated, so the send item, and with it
     * sendMasterPasswordEmail, cannot be reached.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (validPassword == true) getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    public void onConfirmed() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_send) {
            sendMasterPasswordEmail();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The View argument is never read, which is why handleListItemClick can call this with null.
     * It sends the text from CloudFileCopier.getAppInfo and an empty string to the fixed support
     * recipient.
     */
    public void OnBtnSupport_Click(View v) {
        String userEmail[] = {"support@app.example"};
        String s = CloudFileCopier.getAppInfo(context);
        FileCopyUtil.sendEmail(context, userEmail, s, "");
    }

    /**
     * A position that matches no case does nothing beyond the log line.
     */
    public void handleListItemClick(int position) {
        Log.d( logTag  ,"listitem_click: " + position );

        switch (position) {
            case featuresPos:
                openFeaturesPage();
                break;
            case tellFriendPos:
                EmailHelper.sendTellFriendEmail(context);
                break;
            case ratingPos:
                EmailHelper.sendRatingEmail(context);
                break;
            case moreAppsPos:
                EmailHelper.sendMoreAppsEmail(context);
                break;
            case emailPos:
                OnBtnSupport_Click(null);
                break;
            case inAppPos:
                Intent intent = new Intent(context, Activity_inapp.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The path is built like the FAQ pages: "feature/features_", then the language code, then
     * ".htm", all opened through Activity_webview.
     */
    public void openFeaturesPage() {
        String html = "feature/features_";
        String lang = LanguageHelper.getLangCode(context, this);
        html = html + lang + ".htm";

        Bundle bundle = new Bundle();
        bundle.putString("html", html);
        bundle.putString("Title", getString(R.string.about_features));
        bundle.putInt("html_src", 0);

        Intent intent = new Intent(context, Activity_webview.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * The recipient array is empty, so no address is filled in. The message body embeds whatever
     * PasswordStore.getMasterPassword returns.
     */
    public void sendMasterPasswordEmail() {
        // send master password in email
        String s = PasswordStore.getMasterPassword(context);
        String userEmail[] = {};
        FileCopyUtil.sendEmail(context, userEmail, "PassMate app", "The master password is " + s);
    }

    /**
     * This is empty; the activity is handed to AboutAdapter as a listener but reacts to nothing
     * here.
     */
    @Override
    public void onClick(View v) {

    }
}
