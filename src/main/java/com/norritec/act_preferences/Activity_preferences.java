package com.norritec.act_preferences;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norritec.passmate.MyLangCompat;
import com.norritec.passmate.Myapp;
import com.norritec.passmate.R;

/** Lists the languages the app has strings for; a pick is saved and ends the screen with RESULT_OK. */
public class Activity_preferences extends MyLangCompat {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        setTitle(getString(R.string.language));

        String[] codes = getResources().getStringArray(R.array.language_codes);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.language_names)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ((Myapp) getApplication()).preferences.setLanguage(codes[position]);
            setResult(RESULT_OK);
            finish();
        });
    }
}
