package m3;

import com.norritec.passmate.R;

/** The ads wall's layout. */
public abstract class AdsLayout {
    public static final int wall = R.layout.activity_ads_wall;
}
