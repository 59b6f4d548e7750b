/*
 * Start screen that asks for a master password and loads in-app purchase state. onCreate binds the
 * views and builds one demo item per SKU. Each onResume sets up the database tables, the prompt
 * and a billing client. Once the client's setup callback reports code 0, prices are queried and
 * applied to the items, then existing purchases are queried and merged. A delayed handler message
 * finally makes the application object unlock features from the items. demoItems must keep the
 * order of the application's SKU list, because unlocks are chosen by index.
 */
package com.norritec.passmate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.norritec.act_about.Activity_about;
import com.norritec.act_password.Activity_password;
import com.norritec.act_preferences.Activity_preferences;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseSetup;
import purchase.PurchaseStore;
import purchase.PurchaseSync;
import util.AndroidVersion;
import util.DialogUtil;
import util.FileCopyUtil;
import util.PasswordStore;

public class MainActivity  extends MyLangCompat implements View.OnClickListener, m_2 {
    public static String TAG = "EECAL";

    /**
     * Matched as a case label in onActivityResult, so it must stay a compile-time constant.
     */
    final int preferencesRequestCode = 4;

    Context context = this;
    ImageButton prefButton, infoButton;
    LinearLayout masterPwdLayout;
    TextView masterPwdLabel;
    EditText masterPwdInput;
    Button saveButton;
    Myapp app;
    MainActivityHandler h;

    private com.android.billingclient.api.c_2 billingClient;
    List skuDetailsList;
    List purchaseList;
    /**
     * DemoData items, one per SKU in the order of app.getSkus(); index i maps to the i-th unlock
     * in Myapp.applyPurchases.
     */
    ArrayList demoItems;
    /**
     * Index into demoItems of the item a purchase is expected for; the -1 from the constructor
     * matches no item, so handlePurchase leaves ok false while it stays negative.
     */
    int pending_index;


    static private class MainActivityHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a finished activity reachable; messages
         * that arrive after it is collected are dropped.
         */
        private final WeakReference mWeakActivity;

        public MainActivityHandler(MainActivity activity) {
            mWeakActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                // Only messages with arg2 equal to 1000 trigger a refresh, and both billing
                // callbacks set this marker.
                if (msg.arg2 == 1000) {
                    MainActivity activity = (MainActivity) mWeakActivity.get();
                    if (activity != null) {
                        activity.updateListView(msg);
                    }
                }
            }

        }
    }

    public MainActivity() {
        demoItems = new ArrayList<>();
        pending_index = -1;
    }

    /**
     * rec_id is not read; each item is marked visible and takes its name from iap.
     */
    public void add_demo_item(int rec_id, IAPData iap) {
        DemoData d = new DemoData();
        d.iapData = iap;
        d.name = iap.name;
        d.visible = true;
        demoItems.add(d);


    }

    public void loadDemoItems() {
        String[] skus = app.getSkus();
        String[] names = app.getFeatureNames(context);

        // getFeatureNames returns an array as long as the SKU list, so names[i] labels skus[i].
        for (int i = 0; i < skus.length; i++) {
            add_demo_item(0, new IAPData(names[i], skus[i], getString(R.string.thanks_for_buying), false));
        }

    }

    public void bindViews() {
        masterPwdLayout = findViewById(R.id.ll_master_pwd);
        masterPwdLayout.setVisibility(View.INVISIBLE);

        masterPwdLabel = findViewById(R.id.tv_master_pwd);
        masterPwdInput = findViewById(R.id.et_master_pwd);

        prefButton = findViewById(R.id.ibtn_pref);
        prefButton.setOnClickListener(this);


        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        infoButton = findViewById(R.id.ibtn_info);
        infoButton.setOnClickListener(this);

    }

    /**
     * Builds a new client on every call, and onResume calls it each time the screen comes back.
     */
    public void setupBillingClient() {
        billingClient = c_2.d(this)
                .d(this)
                .b()
                .a();

        billingClient.g(new e_2() {
            @Override
            public void a() {
            }

            @Override
            public void b(g_2 billingResult) {
                // Prices are queried only when the setup result code is 0; any other code leaves
                // the items without prices or purchases.
                if (billingResult.b() == 0) {
                    queryProductPrices(); //get list of In-app products
                }
            }
        });
    }

    public void openPreferences() {
        Intent intent = new Intent(context, Activity_preferences.class);
        startActivityForResult(intent, preferencesRequestCode);
    }

    public void refreshMasterPwdPrompt() {
        masterPwdLayout.setVisibility(View.VISIBLE);
        // An empty stored password selects the master_pwd_enter label; any other length selects
        // master_pwd.
        if (PasswordStore.getMasterPassword(context).length() == 0) {
            masterPwdLabel.setText(getString(R.string.master_pwd_enter));
        } else {
            masterPwdLabel.setText(getString(R.string.master_pwd));
        }
    }

    public void handlePurchase(Purchase purchase) {
        // Only the first SKU of a purchase is checked against the pending item; a purchase with an
        // empty SKU list is ignored.
        List skus = purchase.b();

        if (skus.size() != 0) {
            String sku = (String) skus.get(0);
            boolean ok = false;


            // The bounds check keeps -1 or an out-of-range pending_index away from demoItems.get;
            // ok also needs a matching SKU, c() equal to 1 and f() false.
            if (pending_index >= 0 && pending_index < demoItems.size()) {
                DemoData dd = (DemoData) demoItems.get(pending_index);
                if (dd.iapData.sku.equals(sku)) {
                    if (purchase.c() == 1) {
                        if (!purchase.f()) {
                            ok = true;
                        }
                    }
                }

            }

            if (ok) {
                a_2 params = a_2.b()
                        .b(purchase.d())
                        .a();
                billingClient.a(params, new b_2() {
                    @Override
                    public void a(g_2 billingResult) {
                        // On code 0 the pending item is marked purchased and a refresh message is
                        // queued half a second later, which reaches updateListView through the
                        // activity's handler.
                        if (billingResult.b() == 0) {
                            ((DemoData) demoItems.get(pending_index)).iapData.purchased = true;
                            Message m = new Message();
                            m.arg2 = 1000;
                            h.sendMessageDelayed(m, 500); //0.5 sec delay
                            Log.d(TAG, "onQueryPurchasesResponse: send_msg");
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads existing in-app purchases into the demo items; it is only called after prices have
     * been applied.
     */
    public void queryPurchases() {

        billingClient.f(o_2.a().b("inapp").a(), new l_2() {
            @Override
            public void a(g_2 billingResult, List purchaseList1) {
                purchaseList = purchaseList1;
                // The returned list is kept in purchaseList, merged into demoItems, then synced
                // against the purchases loaded from PurchaseStore.
                DemoData.mergePurchases(demoItems, purchaseList);
                ArrayList storedPurchases = PurchaseStore.loadPurchases();
                PurchaseSync.syncPurchases(app, storedPurchases, purchaseList);

                for (int i = 0; i < demoItems.size(); i++) {
                    DemoData dd = (DemoData) demoItems.get(i);
                    if (dd.iapData == null) {
                        continue;
                    }
                    if (dd.iapData.sku.length() == 0) {
                        continue;
                    }

                    Log.d(TAG, "load_existing_purchase sku=" + dd.iapData.sku + ", " + (dd.iapData.purchased ? "buy" : "NOT buy"));
                }
                Message m = new Message();
                m.arg2 = 1000;
                h.sendMessageDelayed(m, 500); //0.5 sec delay
                Log.d(TAG, "onQueryPurchasesResponse: send_msg");


            }
        });

    }

    public void updateListView(Message msg) {
        Log.d(TAG, "onAsync_update_listview: ");

        // Re-reads the application object, then sets its unlock flags from the purchased state of
        // each item by position.
        app = (Myapp) getApplication();
        app.applyPurchases(demoItems);

    }

    public void openAbout() {
        Intent intent = new Intent(context, Activity_about.class);
        startActivity(intent);
    }

    public void submitMasterPassword() {
        String realpwd = PasswordStore.getMasterPassword(context);
        boolean setupNewPwd = realpwd.length() == 0;
        String inputText = masterPwdInput.getText().toString().trim();
        // Blank or whitespace-only input returns early and leaves the field text in place.
        if (inputText.length() == 0) {
            return;
        }

        masterPwdInput.setText("");


        // With no stored password, the first non-empty input is saved and the password screen
        // opens without a check. Otherwise compareTo must return 0, meaning the strings are equal,
        // or a wrong-password dialog is shown and the user stays here.
        if (setupNewPwd) {
            // No master password yet: save the input and go on
            PasswordStore.setMasterPassword(context, inputText);
            Intent intent = new Intent(context, Activity_password.class);
            startActivity(intent);
        } else {
            // verify it
            if (realpwd.compareTo(inputText) != 0) {
                //error
                DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.wrong_password));
            } else {
                Intent intent = new Intent(context, Activity_password.class);
                startActivity(intent);
            }
        }


    }

    public void queryProductPrices() {

        // If the client is not ready, a toast is shown and no price or purchase query follows.
        if (billingClient.b()) {
            Log.d(TAG, "query_product_price: ready");
            // The SKU list comes from the demo items, so prices are requested for every configured
            // SKU.
            n_2 skuParams = n_2.a()
                    .b(DemoData.getSkuList(demoItems))
                    .a();
            billingClient.e(skuParams, new k_2() {
                @Override
                public void a(g_2 billingResult, List skuDetailsList1) {
                    // A result code other than 0 or an empty detail list stops the chain here, and
                    // queryPurchases is never reached.
                    if (billingResult.b() == 0 && !skuDetailsList1.isEmpty()) {
                        skuDetailsList = skuDetailsList1;
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            j_2 skuDetail = (j_2) skuDetailsList.get(i);
                            String sku = skuDetail.b();
                            j_2.b_2 pricingPhase = skuDetail.a();
                            String price = pricingPhase.a();
                            Log.d(TAG, "sku=" + sku + ", price=" + price);
                        }

                        DemoData.applyPrices(skuDetailsList, demoItems);
                        queryPurchases();

                    }
                }
            });
        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Callback of m_2 for purchase updates: with code 0 and a non-null list, each purchase is
     * passed to handlePurchase in order.
     */
    @Override
    public void d(g_2 billingResult, List purchases) {
        if (billingResult.b() == 0 && purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = (Purchase) purchases.get(i);
                handlePurchase(purchase);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the preferences request recreates the screen: finishing and restarting
        // with the same intent runs onCreate again, including the locale step in MyLangCompat.
        switch (requestCode) {
            case preferencesRequestCode: {
                // restart itself
                finish();
                startActivity(getIntent());
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == prefButton) {
            openPreferences();
        }

        if (v == saveButton) {
            submitMasterPassword();
        }

        if (v == infoButton) {
            openAbout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_grideview);
        // The version is compared as a number against 7.0; below that the screen is locked to
        // portrait.
        boolean beforeNougat = !(AndroidVersion.getVersion(this) >= 7.);
        if (beforeNougat) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        bindViews();

        app = (Myapp) getApplication();

        setTitle(getString(R.string.app_name));

        h = new MainActivityHandler(this);
        // app must already be set here, because loadDemoItems reads the SKUs and names from it.
        loadDemoItems();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume repeats the whole sequence, including a fresh billing client and another
        // price and purchase query.
        DatabaseSetup.initTables(context);
        refreshMasterPwdPrompt();
        setupBillingClient();
        FileCopyUtil.bindInput(context, masterPwdInput);

    }
}
