/*
 * Returns its argument unchanged, so null comes back as null.
 */
package l3;

/** Stands where the app hides its own labels: it returns the text unchanged. */
public abstract class LabelFormatter {
    public static String format(String text) {
        return text;
    }
}
