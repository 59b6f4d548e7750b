/*
 * Shows a status's message in a plain dialog titled with the MESSAGE string, whether or not
 * hasError is set.
 */
package l3;

import android.content.Context;

import com.norritec.passmate.R;

import util.DialogUtil;

public abstract class LicenseUi {
    public static void showDetails(Context ctx, LicenseStatus status) {
        DialogUtil.showMessage(ctx, ctx.getString(R.string.MESSAGE), status.getMessage());
    }
}
