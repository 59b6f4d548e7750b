/*
 * Carries an error flag and its message, set once by the constructor and read through the two
 * getters.
 */
package l3;

/** The answer of a licence check. */
public class LicenseStatus {
    boolean error;
    String message;

    public LicenseStatus(boolean error, String message) {
        this.error = error;
        this.message = message;
    }

    public boolean hasError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
