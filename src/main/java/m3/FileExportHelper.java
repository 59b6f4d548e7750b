package m3;

import com.norritec.passmate.R;

/** The ads wall's fade animation. */
public abstract class FileExportHelper {
    public static final int fade = R.anim.fade;
}
