package b3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class LinkUtil {
    public static void open(Context ctx, String url) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
