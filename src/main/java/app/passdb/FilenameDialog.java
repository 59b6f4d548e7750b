/*
 * Shows a modal dialog with one text field prefilled with a filename and reports OK or Cancel to a
 * DialogListener. The trimmed text entered before OK is kept and returned by getFilename. init
 * must run before show, because it builds the AlertDialog.Builder and finds the EditText.
 * setCallback must run before either button is pressed.
 */
package app.passdb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norritec.passmate.R;

import dialogs.DialogListener;

//dialog to enter a database filename
public class FilenameDialog {
    Context context;
    Activity activity;
    String title;
    String filename;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    View view;
    EditText filenameEdit;
    public static int POSITIVE_RESULT = 0;
    public static int NEGATIVE_RESULT = 1;
    private DialogListener callback;

    public void init(Context c, Activity a, String s, String def) {
        context = c;
        activity = a;
        title = s;
        filename = def;

        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_db_filename, null);
        filenameEdit = view.findViewById(R.id.et_filename);

        builder.setView(view);
    }

    public void show() {
        populateFilename();
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setNegativeButton(context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // Buttons exist only after show(). Replacing their click listeners here bypasses the
        // dialog's automatic dismiss on click, so each handler dismisses the dialog itself before
        // calling back.
        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filename changes only on OK; after Cancel, getFilename still returns the default
                // or the last accepted name.
                filename = filenameEdit.getText().toString().trim();
                dialog.dismiss();
                callback.onDialogResult("", POSITIVE_RESULT);
            }
        });
        b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onDialogResult("", NEGATIVE_RESULT);
            }
        });
    }

    /**
     * show calls this each time, so the field is prefilled with the current filename.
     */
    public void populateFilename() {
        filenameEdit.setText(filename);
    }

    public String getFilename() {
        return filename;
    }

    public void setCallback(DialogListener d) {
        callback = d;
    }
}
