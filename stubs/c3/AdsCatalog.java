/* Stand-in for the ads catalog, which is not at hand: placeholder entries, one placeholder icon. */
package c3;

import com.norritec.passmate.R;

import java.util.ArrayList;
import java.util.List;

import m3.AdsItem;

public class AdsCatalog {
    public List<AdsItem> items = new ArrayList<>();

    public AdsCatalog(boolean englishOnly) {
        for (int i = 1; i <= 24; i++) {
            String pkg = "com.example.app" + i;
            items.add(new AdsItem(pkg, R.drawable.ad_icon, "Sample app " + i, "Placeholder entry " + i,
                    "https://app.example/apps/" + pkg));
        }
    }
}
