/*
 * Base activity that loads the saved locale through LanguageHelper and applies its language and
 * country right after AppCompatActivity.onCreate, before a subclass's own onCreate code, such as
 * setContentView, runs.
 */
package com.norritec.passmate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import com.norritec.act_lang.LanguageHelper;
import util.LocaleApplier;

public class MyLangCompat extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Locale loc = LanguageHelper.loadLocale(this,this);
        LocaleApplier localeApplier = new LocaleApplier(this);
        localeApplier.applyLocale(loc.getLanguage(), loc.getCountry());
    }
}
