/*
 * Lists AboutItems one per simple_list_item_1 row; ArrayAdapter fills each row's text from the
 * item's toString, which is its title.
 */
package u2;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Shows each about item's title. */
public class AboutAdapter extends ArrayAdapter<AboutItem> {
    public AboutAdapter(Context context, Activity activity, List<AboutItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
