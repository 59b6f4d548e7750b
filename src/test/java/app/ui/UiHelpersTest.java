/*
 * Robolectric checks of two appcompat helpers. ThemeContextWrapper must create its Theme once,
 * apply later setTheme calls to that same object, and hand out its own LayoutInflater so inflated
 * views carry the wrapper as their context. ToolbarActionMode must copy its title and subtitle to
 * the ActionBarContextView and route menu clicks, invalidation and finishing to the Callback,
 * finishing only once.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import com.norritec.passmate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {
    /**
     * AppTheme gives the wrapper a base theme with appcompat attributes such as colorPrimary.
     */
    final Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    static boolean floating(Resources.Theme theme) {
        TypedValue v = new TypedValue();
        // True only when the attribute resolves and its data is nonzero, meaning the theme makes
        // windows float.
        return theme.resolveAttribute(android.R.attr.windowIsFloating, v, true) && v.data != 0;
    }

    @Test
    public void themeWrapperBuildsItsThemeOnceAndInflatesThroughItself() {
        // With theme resource 0 the wrapper takes the base context's theme, as getThemeResId
        // returning AppTheme shows.
        ThemeContextWrapper w = new ThemeContextWrapper(themed, 0);
        Resources.Theme theme = w.getTheme();
        assertEquals(R.style.AppTheme, w.getThemeResId());
        assertSame(theme, w.getTheme());
        assertTrue(theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, new TypedValue(), true));
        assertFalse(floating(theme));

        // The dialog style is applied onto the existing theme object: the same instance now
        // resolves windowIsFloating as true.
        w.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Dialog);
        assertSame(theme, w.getTheme());
        assertTrue(floating(theme));

        LayoutInflater inflater = (LayoutInflater) w.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same inflater comes back on every request, and the views it inflates report the
        // wrapper as their context.
        assertSame(inflater, w.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(R.layout.activity_category, null);
        assertSame(w, view.getContext());
    }

    @Test
    public void toolbarActionModeDrivesTheBarAndTheCallback() {
        ActionBarContextView bar = new ActionBarContextView(themed);
        List<String> calls = new ArrayList<>();
        ToolbarActionMode mode = new ToolbarActionMode(themed, bar, new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode m, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode m, Menu menu) {
                calls.add("prepare");
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode m, MenuItem item) {
                calls.add("click " + (item.getItemId() == R.id.menu_add));
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode m) {
                calls.add("destroy");
            }
        }, false);
        mode.setTitle("Title");
        mode.setSubtitle("Subtitle");
        assertEquals("Title", bar.getTitle());
        assertEquals("Subtitle", bar.getSubtitle());

        // Inflating menu_category and then firing menu_add logs "click true" through
        // onActionItemClicked.
        mode.getMenuInflater().inflate(R.menu.menu_category, mode.getMenu());
        ((MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().findItem(R.id.menu_add), 0);
        // invalidate calls onPrepareActionMode once, which adds "prepare".
        mode.invalidate();
        mode.finish();
        // The second finish adds nothing, since the expected list holds a single "destroy".
        mode.finish();
        // onCreateActionMode logs nothing, so the recorded order is click, prepare, destroy.
        assertEquals(List.of("click true", "prepare", "destroy"), calls);
    }
}
