/*
 * Wraps a context so that views inflated through it use their own theme, given either as a ready
 * Theme or as a style resource id. Resources come from the base context and are cached on first
 * use. The theme is built lazily in getTheme by copying the base context's theme into a new one
 * and applying the style on top, and setTheme applies a different style id. getSystemService hands
 * out a LayoutInflater cloned into this wrapper, so inflation resolves attributes against the
 * wrapper's theme.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.norritec.passmate.R;

public class ThemeContextWrapper extends ContextWrapper {
    private int themeResId;
    private Configuration configuration;
    private Resources.Theme theme;
    private Resources resources;
    private LayoutInflater layoutInflater;

    public ThemeContextWrapper(Context base, Resources.Theme theme) {
        super(base);
        this.theme = theme;
    }

    public ThemeContextWrapper(Context base, int themeResId) {
        super(base);
        this.themeResId = themeResId;
    }

    private Resources obtainResources() {
        if (resources != null) {
            return resources;
        }
        if (configuration == null) {
            this.resources = super.getResources();
        } else {
            this.resources = createConfigurationContext(configuration)
                    .getResources();
        }
        return this.resources;
    }

    /**
     * Only the first call creates the theme and copies the base theme into it; later calls apply
     * the style onto the existing theme, so successive setTheme styles stack on each other.
     */
    private void initTheme() {
        boolean first = false;

        if (theme == null) {
            first = true;
        }

        if (first) {
            theme = getResources().newTheme();
            Resources.Theme base_theme = getBaseContext().getTheme();
            if (base_theme != null) {
                theme.setTo(base_theme);
            }
        }

        applyThemeStyle(theme, themeResId, first);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    public int getThemeResId() {
        return themeResId;
    }

    /**
     * force is true, so attributes in the style replace any the theme already holds.
     */
    protected void applyThemeStyle(Resources.Theme theme, int value, boolean first) {
        theme.applyStyle(value, true);
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public Resources getResources() {
        return obtainResources();
    }

    @Override
    public Object getSystemService(String s) {
        Object obj = null;
        if (LAYOUT_INFLATER_SERVICE.equals(s)) {
            if (layoutInflater == null) {
                // Built once and reused; cloning into this wrapper makes views it inflates use
                // this wrapper's theme and resources.
                layoutInflater = LayoutInflater.from(this.getBaseContext()).cloneInContext(this);
            }
            obj = layoutInflater;
        } else {
            obj = getBaseContext().getSystemService(s);
        }
        return obj;
    }

    @Override
    public Resources.Theme getTheme() {
        // A theme given to the constructor is returned as is, without any style id being applied.
        if (theme != null) {
            return theme;
        }
        // 0 means no theme id was given, so the app's theme is used.
        if (themeResId == 0) {
            themeResId = R.style.AppTheme;
        }
        initTheme();
        return theme;
    }

    @Override
    public void setTheme(int resid) {
        if (themeResId != resid) {
            themeResId = resid;
            initTheme();
        }
    }
}
