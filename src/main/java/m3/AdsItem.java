/*
 * Plain record of one catalog entry, filled once by the constructor; every field stays public and
 * writable.
 */
package m3;

/** One entry of the ads catalog. */
public class AdsItem {
    public String packageName;
    public int icon;
    public String title;
    public String description;
    public String link;

    public AdsItem(String packageName, int icon, String title, String description, String link) {
        this.packageName = packageName;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.link = link;
    }
}
