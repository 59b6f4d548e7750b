/*
 * Shows a titled message with a single OK button whose listener is null, so pressing it only
 * closes the dialog.
 */
package util;

import android.app.AlertDialog;
import android.content.Context;

import com.norritec.passmate.R;

public abstract class DialogUtil {
    public static void showMessage(Context ctx, String title, String message) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ctx.getString(R.string.OK), null)
                .show();
    }
}
