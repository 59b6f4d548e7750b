package app.ui;

import android.content.Context;

import androidx.appcompat.view.SupportMenuInflater;

/** appcompat's SupportMenuInflater under the name this package uses. */
public class ActionModeInflater extends SupportMenuInflater {
    public ActionModeInflater(Context context) {
        super(context);
    }
}
