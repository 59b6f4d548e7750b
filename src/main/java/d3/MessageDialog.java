/*
 * Builds an alert with a title, message, icon and two or three labelled buttons; init is the
 * two-button form. Each button hands its own label and its result constant to whatever listener is
 * set at click time. show needs one of the init methods to have run first, since it uses their
 * builder.
 */
package d3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import dialogs.DialogListener;

/** A message with two or three buttons; the listener gets the button's label and POSITIVE, NEGATIVE or NEUTRAL. */
public class MessageDialog {
    public static int POSITIVE = 0;
    public static int NEGATIVE = 1;
    public static int NEUTRAL = 2;
    AlertDialog.Builder builder;
    DialogListener listener;

    public void init(Context c, Activity a, String title, String message, String positive, String negative, int iconId) {
        // Passing null as the neutral label makes initThreeButton leave out the third button.
        initThreeButton(c, a, title, message, positive, negative, null, iconId);
    }

    public void initThreeButton(Context c, Activity a, String title, String message, String positive, String negative, String neutral, int iconId) {
        builder = new AlertDialog.Builder(a)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconId)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The label is the one captured when init ran, so the listener gets
                        // exactly the text shown on the button.
                        answer(positive, POSITIVE);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        answer(negative, NEGATIVE);
                    }
                });
        // This check is what keeps the two-button form free of a neutral button.
        if (neutral != null) {
            builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    answer(neutral, NEUTRAL);
                }
            });
        }
    }

    void answer(String label, int value) {
        if (listener != null) {
            // With no listener set, a click only closes the dialog.
            listener.onDialogResult(label, value);
        }
    }

    public void show() {
        builder.show();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
