package m3;

import com.norritec.passmate.R;

/** The ads wall's view ids. */
public abstract class PasswordTable {
    public static final int adsContainer = R.id.ads_container;
    public static final int closeBar = R.id.close_bar;
}
