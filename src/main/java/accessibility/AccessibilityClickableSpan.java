/*
 * Clickable span that, when tapped, sends its span id to the host node's performClickableSpan for
 * its virtual view, packed in a Bundle under the key ACCESSIBILITY_CLICKABLE_SPAN_ID.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
    private final int spanId;
    private final NodeInfoWrapper host;
    private final int virtualViewId;

    public AccessibilityClickableSpan(int spanId, NodeInfoWrapper nodeInfo, int virtualViewId) {
        this.spanId = spanId;
        this.host = nodeInfo;
        this.virtualViewId = virtualViewId;
    }

    @Override
    public void onClick(View widget) {
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        // The widget argument is not read; the stored virtualViewId picks the target.
        this.host.performClickableSpan(this.virtualViewId, args);
    }
}
