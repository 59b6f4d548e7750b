/*
 * Builds a title-only question with Yes and No buttons labelled from the YES and NO strings; init
 * must run before show, since show uses the builder init creates. A click reports YES or NO to the
 * listener set at that moment, and the text is always empty.
 */
package u2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norritec.passmate.R;

import dialogs.DialogListener;

/** A yes / no question. */
public class ConfirmDialog {
    public static int YES = 0;
    public static int NO = 1;
    AlertDialog.Builder builder;
    DialogListener listener;

    public void init(Context c, Activity a, String title) {
        builder = new AlertDialog.Builder(a)
                .setTitle(title)
                .setPositiveButton(c.getString(R.string.YES), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        answer(YES);
                    }
                })
                .setNegativeButton(c.getString(R.string.NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        answer(NO);
                    }
                });
    }

    void answer(int value) {
        if (listener != null) {
            // There is no input field here, so the text is always empty and only the value tells
            // which answer was chosen.
            listener.onDialogResult("", value);
        }
    }

    public void show() {
        builder.show();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
