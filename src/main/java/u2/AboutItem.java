/*
 * Pairs an int id with the title that the list shows for it.
 */
package u2;

/** One entry of the about list. */
public class AboutItem {
    public int id;
    public String title;

    public AboutItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /** Shown by the list adapter. */
    @Override
    public String toString() {
        return title;
    }
}
