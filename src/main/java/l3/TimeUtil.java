/*
 * Turns a UTC timestamp string into epoch milliseconds.
 */
package l3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public abstract class TimeUtil {
    /** "yyyy-MM-dd HH:mm:ss" in UTC to ms since the epoch; 0 when the text does not parse. */
    public static long parseTimestamp(String text) {
        // A new formatter is made on each call, so calls on different threads share no
        // SimpleDateFormat state; Locale.US keeps the pattern's parsing independent of the device
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
