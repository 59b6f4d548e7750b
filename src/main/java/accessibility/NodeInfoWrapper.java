package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

/** Wraps a platform AccessibilityNodeInfo. */
public class NodeInfoWrapper {
    private final AccessibilityNodeInfo nodeInfo;

    public NodeInfoWrapper(AccessibilityNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public AccessibilityNodeInfo getNodeInfo() {
        return nodeInfo;
    }

    public boolean performClickableSpan(int action, Bundle args) {
        return nodeInfo.performAction(action, args);
    }
}
