/*
 * Builds MainActivity under Robolectric, prints its title, then walks the content view tree and
 * prints what a user would read on the start screen.
 */
package com.norritec.passmate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app (MainActivity under Robolectric, the app's host here) and prints its start screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStarter {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Title: " + activity.getTitle());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    /**
     * Depth-first walk that drops a hidden view together with its whole subtree. Buttons and
     * EditTexts are TextViews, so they print their text. ImageButtons print only their content
     * description, and any other leaf prints nothing.
     */
    static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        } else if (v instanceof TextView) {
            System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        } else if (v instanceof ImageButton) {
            System.out.println("ImageButton: " + v.getContentDescription());
        }
    }
}
