/*
 * Lists FaqItems in the platform's simple_list_item_1 rows, each showing the item's toString,
 * which is its title.
 */
package t2;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Shows each FAQ item's title. */
public class FaqAdapter extends ArrayAdapter<FaqItem> {
    public FaqAdapter(Context context, int resource, List<FaqItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
