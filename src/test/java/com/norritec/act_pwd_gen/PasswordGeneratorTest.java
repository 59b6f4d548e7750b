package com.norritec.act_pwd_gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.norritec.passmate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordGeneratorTest {
    @Test
    public void screenStepsTheLengthGeneratesAndReturnsThePassword() {
        Activity_pwd_gen a = Robolectric.buildActivity(Activity_pwd_gen.class).setup().get();
        // The defaults are lower case and ignore-similar on, the other sets off, and a length of
        // 6.
        assertTrue(a.cbLower.isChecked() && a.cbIgnoreSimilar.isChecked());
        assertFalse(a.cbUpper.isChecked() || a.cbNumber.isChecked() || a.cbSpecial.isChecked());
        assertEquals("6", a.etLength.getText().toString());
        a.btnIncrease.performClick();
        assertEquals("7", a.etLength.getText().toString());
        // Six decrements from 7 stop at 3, so the length never drops below 3.
        for (int i = 0; i < 6; i++) {
            a.btnDecrease.performClick();
        }
        assertEquals("3", a.etLength.getText().toString());

        a.cbNumber.setChecked(true);
        a.etLength.setText("8");
        a.btnGenerate.performClick();
        String pwd = a.tvPassword.getText().toString();
        // Lower case with digits at length 8, ignoring similar characters: one lower-case letter
        // leads, then a digit from 3 to 9 because 0, 1 and 2 are excluded, then six from either
        // set.
        assertTrue(pwd, pwd.matches("[a-z][3-9][a-z3-9]{6}"));
        assertEquals(a.getString(R.string.moderate), a.tvStrength.getText().toString());

        // Back returns the shown password with RESULT_OK in the "password" extra.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(pwd, shadowOf(a).getResultIntent().getStringExtra("password"));
    }

    PasswordGenerator generator(boolean lower, boolean upper, boolean digit, boolean special, boolean ignore, int length) {
        PasswordGenerator g = new PasswordGenerator();
        g.useLower = lower;
        g.useUpper = upper;
        g.useDigit = digit;
        g.useSpecial = special;
        g.ignoreSimilar = ignore;
        // The length goes through setLength instead of a field, so the setter's rules apply.
        g.setLength(length);
        return g;
    }

    @Test
    public void eachCheckedSetLeadsAndTheLengthIsKept() {
        String pwd = generator(true, true, true, true, false, 12).generate();
        // Each checked set supplies one leading character in the order lower, upper, digit,
        // special, and the remaining 8 of the 12 can come from any set.
        assertTrue(pwd, pwd.matches("[a-z][A-Z][0-9][!@#$%^&*()/?\\[\\]~].{8}"));
        assertEquals(5, generator(false, true, false, false, true, 5).generate().length());
    }

    @Test
    public void similarCharactersAreLeftOutOnlyWhenAsked() {
        StringBuilder with = new StringBuilder();
        StringBuilder without = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            with.append(generator(true, true, true, false, true, 40).generate());
            without.append(generator(true, true, true, false, false, 40).generate());
        }
        // 50 runs of 40 characters give 2000 characters; with ignoring on none of l, o, O, Z, 0, 1
        // or 2 may appear, and with it off at least one is expected.
        assertFalse(with.toString().matches(".*[loOZ012].*"));
        assertTrue(without.toString().matches(".*[loOZ012].*"));
    }

    @Test
    public void allFourSetsAtTheShortestLengthAndNoSetAtAllEnd() {
        // Four checked sets at length 3 give 4 characters, because every set still leads with one
        // character.
        assertEquals(4, generator(true, true, true, true, true, 3).generate().length());
        // With no set checked there is nothing to draw from, and the result is empty.
        assertEquals("", generator(false, false, false, false, true, 6).generate());
    }

    @Test
    public void strengthBandsFollowTheEntropy() {
        Context c = RuntimeEnvironment.getApplication();
        // Lower case alone is very weak at 6 and weak at 7, three sets at 8 are moderate, and all
        // four sets without ignoring are strong at 12 and very strong at 21.
        assertEquals(c.getString(R.string.very_weak), generator(true, false, false, false, true, 6).strengthLabel(c));
        assertEquals(c.getString(R.string.weak), generator(true, false, false, false, true, 7).strengthLabel(c));
        assertEquals(c.getString(R.string.moderate), generator(true, true, true, false, true, 8).strengthLabel(c));
        assertEquals(c.getString(R.string.strong), generator(true, true, true, true, false, 12).strengthLabel(c));
        assertEquals(c.getString(R.string.very_strong), generator(true, true, true, true, false, 21).strengthLabel(c));
    }
}
