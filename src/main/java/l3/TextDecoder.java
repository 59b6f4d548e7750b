/*
 * Returns text exactly as given; the key is never read.
 */
package l3;

/** Stands where the app hides its own strings: it decodes nothing and returns the text unchanged. */
public abstract class TextDecoder {
    public static String decode(String text, String key) {
        return text;
    }
}
