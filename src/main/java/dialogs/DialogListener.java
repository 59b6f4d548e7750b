/*
 * One callback for these dialogs: text is the typed input, the button label or an empty string,
 * depending on the dialog.
 */
package dialogs;

/** Receives the button a dialog was closed with. */
public interface DialogListener {
    void onDialogResult(String text, int result);
}
