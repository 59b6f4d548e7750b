package res;

import com.norritec.passmate.R;

public abstract class ThemeRes {
    public static int defaultTheme = R.style.AppTheme;
}
