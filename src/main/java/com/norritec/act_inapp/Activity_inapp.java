package com.norritec.act_inapp;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;
import com.norritec.passmate.MyLangCompat;
import com.norritec.passmate.Myapp;
import com.norritec.passmate.R;

import java.util.ArrayList;
import java.util.List;

/** The in-app features with their price, or the thanks text once bought; a tap buys one. */
public class Activity_inapp extends MyLangCompat implements m_2 {
    Context context = this;
    Myapp app;
    ListView listView;
    ArrayAdapter<String> adapter;
    ArrayList demoItems = new ArrayList<>();
    int pending_index = -1;
    c_2 billingClient;

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inapp);
        initViews();
        setTitle(getString(R.string.about_inapp));
        app = (Myapp) getApplication();

        String[] skus = app.getSkus();
        String[] names = app.getFeatureNames(context);
        for (int i = 0; i < skus.length; i++) {
            DemoData d = new DemoData();
            d.iapData = new IAPData(names[i], skus[i], getString(R.string.thanks_for_buying), false);
            d.name = names[i];
            d.visible = true;
            demoItems.add(d);
        }
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                buy(i);
            }
        });
        refreshList();

        billingClient = c_2.d(this).d(this).b().a();
        billingClient.g(new e_2() {
            @Override
            public void a() {
            }

            @Override
            public void b(g_2 billingResult) {
                if (billingResult.b() == 0) {
                    loadStore();
                }
            }
        });
    }

    /** Prices, then the purchases the store already holds. */
    public void loadStore() {
        billingClient.e(n_2.a().b(DemoData.getSkuList(demoItems)).a(), new k_2() {
            @Override
            public void a(g_2 result, List productDetails) {
                DemoData.applyPrices(productDetails, demoItems);
                billingClient.f(o_2.a().b("inapp").a(), new l_2() {
                    @Override
                    public void a(g_2 result2, List purchases) {
                        DemoData.mergePurchases(demoItems, purchases);
                        refreshList();
                    }
                });
            }
        });
    }

    public void refreshList() {
        adapter.clear();
        for (Object o : demoItems) {
            IAPData iap = ((DemoData) o).iapData;
            adapter.add(iap.name + "\n" + (iap.purchased ? iap.thanksText : iap.price));
        }
    }

    public void buy(int index) {
        IAPData iap = ((DemoData) demoItems.get(index)).iapData;
        if (iap.purchased) return;
        pending_index = index;
        billingClient.c(this, iap.sku);
    }

    /** The store's answer to a purchase flow. */
    @Override
    public void d(g_2 billingResult, List purchases) {
        if (billingResult.b() != 0 || purchases == null) {
            Toast.makeText(context, getString(R.string.purchase_not_completed), Toast.LENGTH_SHORT).show();
            return;
        }
        for (Object o : purchases) {
            Purchase purchase = (Purchase) o;
            if (pending_index < 0 || purchase.c() != 1 || purchase.f()) continue;
            DemoData pending = (DemoData) demoItems.get(pending_index);
            if (!purchase.b().contains(pending.iapData.sku)) continue;
            billingClient.a(a_2.b().b(purchase.d()).a(), new b_2() {
                @Override
                public void a(g_2 result) {
                    if (result.b() == 0) {
                        pending.iapData.purchased = true;
                        app.applyPurchases(demoItems);
                        refreshList();
                    }
                }
            });
        }
    }
}
