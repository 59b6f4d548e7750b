/*
 * Adapts the platform AccessibilityNodeProvider to overridable methods that work with
 * NodeInfoWrapper objects. The no-argument constructor builds a bridge whose platform callbacks
 * call back into this wrapper and unwrap the results with getNodeInfo. The other constructor
 * stores any given provider object as is. The base methods return null or false, so a subclass
 * must override them before the bridge can report nodes or handle actions.
 */
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

public class NodeProviderWrapper {
    /**
     * Either the bridge built for this wrapper or the object passed in; getProvider returns it
     * unchanged.
     */
    private final Object provider;

    static class Api21Impl extends AccessibilityNodeProviderBridge {
        Api21Impl(NodeProviderWrapper compat) {
            super(compat);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focusType) {
            NodeInfoWrapper info = this.compat.findFocusedNode(focusType);
            return info == null ? null : info.getNodeInfo();
        }
    }

    // Forwards the platform provider callbacks to the wrapper
    abstract static class AccessibilityNodeProviderBridge extends AccessibilityNodeProvider {
        final NodeProviderWrapper compat;

        AccessibilityNodeProviderBridge(NodeProviderWrapper compat) {
            this.compat = compat;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            NodeInfoWrapper info = this.compat.createNodeInfo(virtualViewId);
            return info == null ? null : info.getNodeInfo();
        }

        @Override
        public List findAccessibilityNodeInfosByText(String query, int virtualViewId) {
            List infos = this.compat.findNodesByText(query, virtualViewId);
            // A null list from findNodesByText passes through as null, not as an empty list.
            if (infos == null) {
                return null;
            }
            List<AccessibilityNodeInfo> nodeInfos = new ArrayList<>();
            int infoCount = infos.size();
            for (int i = 0; i < infoCount; i++) {
                // Each element must be a NodeInfoWrapper, or the cast throws ClassCastException.
                nodeInfos.add(((NodeInfoWrapper) infos.get(i)).getNodeInfo());
            }
            return nodeInfos;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return this.compat.performNodeAction(virtualViewId, action, arguments);
        }
    }

    public NodeProviderWrapper() {
        this.provider = new Api21Impl(this);
    }

    public NodeProviderWrapper(Object provider) {
        this.provider = provider;
    }

    public Object getProvider() {
        return this.provider;
    }

    /**
     * Returning null here makes createAccessibilityNodeInfo return null for every virtual view id
     * until a subclass overrides it.
     */
    public NodeInfoWrapper createNodeInfo(int virtualViewId) {
        return null;
    }

    public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public List findNodesByText(String text, int virtualViewId) {
        return null;
    }

    public NodeInfoWrapper findFocusedNode(int focusType) {
        return null;
    }
}
