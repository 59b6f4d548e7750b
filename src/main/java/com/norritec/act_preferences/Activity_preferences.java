package com.norritec.act_preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norritec.passmate.MyLangCompat;
import com.norritec.passmate.Myapp;
import com.norritec.passmate.R;

/** Lists the languages the app has strings for; a pick is saved and ends the screen with RESULT_OK. */
public class Activity_preferences extends MyLangCompat {
    ListView listView;

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        initViews();
        setTitle(getString(R.string.language));

        String[] codes = getResources().getStringArray(R.array.language_codes);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.language_names)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((Myapp) getApplication()).preferences.setLanguage(codes[i]);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
