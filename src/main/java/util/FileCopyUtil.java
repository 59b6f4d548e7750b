/*
 * Small standalone helpers for copying files, parsing numbers, sending email and showing the
 * keyboard.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class FileCopyUtil {
    /** Returns 0 on success, -1 on failure. */
    public static int copyFile(File src, File dst) {
        try {
            // An existing dst is overwritten; a missing source or missing parent folder makes the
            // copy fail with -1.
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int parseInt(String s, int fallback) {
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42, while "4 2" or an empty
            // string gives fallback.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Lets the user pick an email app with the message filled in. */
    public static void sendEmail(Context ctx, String[] to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The subject also serves as the chooser's title.
        ctx.startActivity(Intent.createChooser(intent, subject));
    }

    /** Focuses the field and shows the soft keyboard for it. */
    public static void bindInput(Context ctx, EditText input) {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the keyboard serves the focused view; SHOW_IMPLICIT
        // lets the system decline to show it.
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
