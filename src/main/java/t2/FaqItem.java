/*
 * Plain record of one FAQ page; toString lets an ArrayAdapter show it by its title alone.
 */
package t2;

/** A FAQ page: its title, the asset path before the language code, and its id. */
public class FaqItem {
    public String title;
    public String path;
    public int id;

    public FaqItem(String title, String path, int id) {
        this.title = title;
        this.path = path;
        this.id = id;
    }

    /** Shown by the list adapter. */
    @Override
    public String toString() {
        return title;
    }
}
