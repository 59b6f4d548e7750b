/*
 * Application object that creates the share and temp folders under internal storage, reads the
 * locale and preferences at startup, and holds three feature unlock flags. The flags are set from
 * the demo items by position, matching the order of skuList and getFeatureNames, and are only ever
 * set to true.
 */
package com.norritec.passmate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norritec.act_preferences.PreferenceData;
import com.norritec.inapp.DemoData;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import util.StorageUtil;

public class Myapp extends Application {
    Context appContext = this;

    public Locale systemLocale;
    public String pathPrefix = "";
    public PreferenceData preferences;

    /**
     * Order matters: indexes 0, 1 and 2 line up with the names in getFeatureNames and the unlock
     * branches in applyPurchases.
     */
    final String[] skuList = {
            "sku_passmate_pro",
            "sku_passmate_multi_cat",
            "sku_passmate_export_csv"
    };

    /**
     * Kept in memory only; each process starts with all three false until applyPurchases runs.
     */
    boolean pro_unlocked = false;
    boolean multi_cat_unlocked = false;
    boolean export_csv_unlocked = false;

    public String getSharePath() {
        return getFilesPath() + "/share";
    }

    public String getTempPath() {
        return getFilesPath() + "/temp";
    }


    public String[] getFeatureNames(Context c) {
        // Sized from skuList but filled for exactly three indexes, so a fourth SKU needs a name
        // here too, or its entry stays null.
        String[] names = new String[skuList.length];
        names[0] = c.getString(R.string.unlock_pro_feature);
        names[1] = c.getString(R.string.multiple_categories);
        names[2] = c.getString(R.string.export_csv_files);
        return names;
    }

    public String[] getSkus() {
        return skuList;
    }

    public String getFilesPath() {
        File xpath = getFilesDir(); //  internal path
        // With no files directory the prefix is empty, so getTempPath gives "/temp".
        if (xpath == null) {
            return "";
        }
        return xpath.getAbsolutePath();
    }


    public boolean isProUnlocked() {
        return pro_unlocked;
    }

    public boolean isMultiCategoryUnlocked() {
        return multi_cat_unlocked;
    }

    public boolean isExportCsvUnlocked() {
        return export_csv_unlocked;
    }

    public void unlockPro() {
        pro_unlocked = true;
    }

    public void unlockMultiCategory() {
        multi_cat_unlocked = true;
    }

    public void unlockExportCsv() {
        export_csv_unlocked = true;
    }

    public void applyPurchases(ArrayList demoItems) {
        for (int i = 0; i < demoItems.size(); i++) {
            DemoData dd = (DemoData) demoItems.get(i);
            // Every item's iapData must be non-null; items past index 2 unlock nothing.
            if (dd.iapData.purchased && i == 0) {
                unlockPro();
            }
            if (dd.iapData.purchased && i == 1) {
                unlockMultiCategory();
            }
            if (dd.iapData.purchased && i == 2) {
                unlockExportCsv();
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The same path that getSharePath returns.
        StorageUtil.ensureDirectory(getFilesPath() + "/share");
        StorageUtil.ensureDirectory(getTempPath());

        systemLocale = PreferenceData.getLocale(appContext);
        Log.d("EECAL", "Myapp :  system locale : " + systemLocale.getLanguage() + " , " + systemLocale.getCountry());
        preferences = new PreferenceData(appContext);
    }
}
