package app.ui;

import androidx.appcompat.view.ActionMode;

/** appcompat's ActionMode.Callback under the name this package uses. */
public interface ActionModeCallback extends ActionMode.Callback {
}
