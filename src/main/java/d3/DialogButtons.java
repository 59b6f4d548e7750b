/*
 * Builds a single-line text prompt with OK and Cancel buttons. init must run before show, because
 * show uses the builder that init creates. Either button reports the field's current text together
 * with POSITIVE or NEGATIVE to the listener, if one is set at the moment of the click.
 */
package d3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.norritec.passmate.R;

import dialogs.DialogListener;

/** Asks for one line of text; getInput() holds it once OK is pressed. */
public class DialogButtons {
    public static int POSITIVE = 0;
    public static int NEGATIVE = 1;
    AlertDialog.Builder builder;
    EditText input;
    DialogListener listener;

    /**
     * c supplies the button labels, a hosts both the EditText and the dialog, and text pre-fills
     * the field.
     */
    public void init(Context c, Activity a, String title, String text) {
        input = new EditText(a);
        input.setSingleLine(true);
        input.setText(text);
        builder = new AlertDialog.Builder(a)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(c.getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        answer(POSITIVE);
                    }
                })
                .setNegativeButton(c.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        answer(NEGATIVE);
                    }
                });
    }

    void answer(int value) {
        if (listener != null) {
            // Cancel also passes the typed text, so a listener must check the result value, not
            // the text, to tell the two buttons apart.
            listener.onDialogResult(getInput(), value);
        }
    }

    public String getInput() {
        return input.getText().toString();
    }

    public void show() {
        builder.show();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
