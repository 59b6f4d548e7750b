/*
 * Lets the user choose character sets and a length, builds a password with a PasswordGenerator and
 * hands it back to the calling activity. onCreate binds the views, creates the generator and
 * copies its defaults into the checkboxes and length field, so bindViews must run before
 * loadSettings. Button clicks go through onClick. Each length or generate action first pushes the
 * typed length into the generator. generatePassword also copies the checkbox states in before
 * generating.
 */
package com.norritec.act_pwd_gen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norritec.passmate.MyLangCompat;
import com.norritec.passmate.Myapp;
import com.norritec.passmate.R;

import util.AndroidVersion;
import util.FileCopyUtil;

public class Activity_pwd_gen extends MyLangCompat implements View.OnClickListener
{
    Context context;
    Myapp app;
    PasswordGenerator generator;
    CheckBox cbUpper, cbLower, cbSpecial, cbNumber, cbIgnoreSimilar;
    Button btnIncrease, btnDecrease, btnGenerate;
    TextView tvPassword, tvStrength;

    final String tag = "EECAL";
    EditText etLength;


    public Activity_pwd_gen() {
        // Kept so strengthLabel can read string resources through it once the activity exists.
        context = this;
    }

    /**
     * Packs whatever the password view currently shows under the key "password", sets RESULT_OK
     * and closes, so the caller always gets the displayed text.
     */
    public void returnResult() {
        String pwd = tvPassword.getText().toString();

        Bundle bundle = new Bundle();
        bundle.putString("password", pwd);

        Intent d = new Intent();
        d.putExtras(bundle);

        setResult(RESULT_OK, d);
        finish();

    }

    @Override
    public void onClick(View view) {
        if (view == btnDecrease) {
            decreaseLength();
        }
        if (view == btnIncrease) {
            increaseLength();
        }
        if (view == btnGenerate) {
            generatePassword();
        }
    }

    public void bindViews() {
        cbLower = findViewById(R.id.cb_lower);
        cbUpper = findViewById(R.id.cb_upper);
        cbNumber = findViewById(R.id.cb_number);
        cbSpecial = findViewById(R.id.cb_special);
        cbIgnoreSimilar = findViewById(R.id.cb_ignore_similar);

        etLength = findViewById(R.id.et_len);
        btnDecrease = findViewById(R.id.btn_dec);
        btnIncrease = findViewById(R.id.btn_inc);
        btnGenerate = findViewById(R.id.btn_gen);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        btnGenerate.setOnClickListener(this);

        tvPassword = findViewById(R.id.tv_pwd);
        tvStrength = findViewById(R.id.tv_strength);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_gen);

        double version = AndroidVersion.getVersion(this);
        // Only releases reported below 7.0 are held in portrait; newer ones keep the default
        // orientation.
        if (version < 7.0) { //lock orientation for 6.0 and below
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        bindViews();

        app = (Myapp) getApplication();

        setTitle(getString(R.string.password_generator));

        generator = new PasswordGenerator();
        loadSettings();

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // The back key is consumed on key-down and turned into a normal result, so leaving
                // by back still delivers RESULT_OK with the shown password.
                case KeyEvent.KEYCODE_BACK:
                    returnResult();
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }


    public void updateLengthField() {
        etLength.setText(generator.lengthText());
    }


    public void loadSettings() {
        cbLower.setChecked(generator.isLower());
        cbUpper.setChecked(generator.isUpper());
        cbNumber.setChecked(generator.isDigit());
        cbSpecial.setChecked(generator.isSpecial());
        cbIgnoreSimilar.setChecked(generator.isIgnoreSimilar());
        updateLengthField();
    }

    public void increaseLength() {
        // The typed text, not the stored length, is the base: with "10" typed, setLength(10) then
        // incrementLength shows 11.
        int len = FileCopyUtil.parseInt(etLength.getText().toString(), 3);
        generator.setLength(len);

        generator.incrementLength();
        updateLengthField();
    }

    public void generatePassword() {
        generator.useLower = cbLower.isChecked();
        generator.useUpper = cbUpper.isChecked();
        generator.useDigit = cbNumber.isChecked();
        generator.useSpecial = cbSpecial.isChecked();
        generator.ignoreSimilar = cbIgnoreSimilar.isChecked();
        // setLength raises any value below 3 to 3, so the generator never works with a length
        // under 3.
        int len = FileCopyUtil.parseInt(etLength.getText().toString(), 3);
        generator.setLength(len);
        String new_password = generator.generate();
        tvPassword.setText(new_password);

        // The label comes from the entropy of the settings just copied, not from the generated
        // text; with only lowercase, similar characters skipped and length 6, log2(24) times 6 is
        // about 27.5 bits, which gives the weakest label.
        tvStrength.setText(generator.strengthLabel(context));

    }

    public void decreaseLength() {
        // Typing "3" or "2" both end at 3: setLength clamps to 3 and decrementLength does not go
        // below 3.
        int len = FileCopyUtil.parseInt(etLength.getText().toString(), 3);
        generator.setLength(len);

        generator.decrementLength();
        updateLengthField();
    }


}
