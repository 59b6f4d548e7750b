/*
 * Lists CategoryData objects by their toString in simple_list_item_1 rows.
 */
package v2;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.norritec.act_password.CategoryData;

import java.util.ArrayList;
import java.util.List;

/** Shows each category's name. */
public class CategoryAdapter extends ArrayAdapter<CategoryData> {
    public CategoryAdapter(Context context, Activity activity, List<CategoryData> categories) {
        // The list is copied because ArrayAdapter's clear and addAll need a mutable list, and this
        // leaves the caller's list untouched.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>(categories));
    }

    public void setData(List<CategoryData> categories) {
        // clear followed by addAll replaces every row, and each call notifies the attached list
        // view.
        clear();
        addAll(categories);
    }
}
