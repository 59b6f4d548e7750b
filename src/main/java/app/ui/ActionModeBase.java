package app.ui;

import androidx.appcompat.view.ActionMode;

/** appcompat's ActionMode under the name this package uses. */
public abstract class ActionModeBase extends ActionMode {
}
