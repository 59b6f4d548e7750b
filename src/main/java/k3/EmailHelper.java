/*
 * Prepares three ready-written emails, each naming the app by its app_name string, and hands them
 * to FileCopyUtil.sendEmail, which opens a chooser of email apps. The friend email has no
 * recipient; the rating and more-apps emails go to supportAddress.
 */
package k3;

import android.content.Context;

import com.norritec.passmate.R;

import util.FileCopyUtil;

/** Composes the about screen's emails. */
public abstract class EmailHelper {
    static final String[] supportAddress = {"support@app.example"};

    public static void sendTellFriendEmail(Context ctx) {
        String app = ctx.getString(R.string.app_name);
        // An empty recipient array leaves the To field for the user to fill in.
        FileCopyUtil.sendEmail(ctx, new String[]{}, "Try " + app,
                "I keep my passwords in " + app + ", locked by one master password. Have a look at it.");
    }

    public static void sendRatingEmail(Context ctx) {
        String app = ctx.getString(R.string.app_name);
        FileCopyUtil.sendEmail(ctx, supportAddress, "Rating of " + app, "My rating (1 to 5): \n\nWhat I like and what I miss: ");
    }

    public static void sendMoreAppsEmail(Context ctx) {
        String app = ctx.getString(R.string.app_name);
        FileCopyUtil.sendEmail(ctx, supportAddress, "More apps", "Please tell me about your other apps besides " + app + ".");
    }
}
