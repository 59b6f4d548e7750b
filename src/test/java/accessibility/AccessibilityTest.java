/*
 * Robolectric checks of the accessibility wrappers. The first test shows that the provider from
 * NodeProviderWrapper.getProvider forwards each AccessibilityNodeProvider call to the wrapper's
 * overridable method and unwraps NodeInfoWrapper results into the very AccessibilityNodeInfo they
 * hold. The second shows that a clickable span performs its stored action on its node with its
 * span id in the arguments. The third shows that AccessibilityRecordHelper writes the source and
 * the scroll limits onto a record.
 */
package accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.accessibility.AccessibilityRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityTest {
    /**
     * One node is shared by each test's wrappers, so assertSame can prove the provider returns the
     * wrapped object itself, not a copy.
     */
    final AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();

    @Test
    public void providerHandsEachCallToTheWrapper() {
        AccessibilityNodeProvider plain = (AccessibilityNodeProvider) new NodeProviderWrapper().getProvider();
        // A wrapper without overrides answers null or false to every call.
        assertNull(plain.createAccessibilityNodeInfo(3));
        assertNull(plain.findAccessibilityNodeInfosByText("x", 3));
        assertFalse(plain.performAction(3, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertNull(plain.findFocus(AccessibilityNodeInfo.FOCUS_INPUT));

        NodeProviderWrapper wrapper = new NodeProviderWrapper() {
            @Override
            public NodeInfoWrapper createNodeInfo(int virtualViewId) {
                // Only virtual view 3 yields a node, matching the id asked for below.
                return virtualViewId == 3 ? new NodeInfoWrapper(node) : null;
            }

            @Override
            public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
                return virtualViewId == 3 && action == AccessibilityNodeInfo.ACTION_CLICK;
            }

            @Override
            public List findNodesByText(String text, int virtualViewId) {
                return List.of(new NodeInfoWrapper(node));
            }

            @Override
            public NodeInfoWrapper findFocusedNode(int focusType) {
                return new NodeInfoWrapper(node);
            }
        };
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) wrapper.getProvider();
        assertSame(node, provider.createAccessibilityNodeInfo(3));
        // A list of wrappers comes back as a list of the plain nodes, in the same order.
        assertEquals(List.of(node), provider.findAccessibilityNodeInfosByText("x", 3));
        assertTrue(provider.performAction(3, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertSame(node, provider.findFocus(AccessibilityNodeInfo.FOCUS_INPUT));
    }

    @Test
    public void clickableSpanPerformsItsActionWithItsSpanId() {
        // Span id 7, the node and action 42 go in, and a null view is passed to onClick.
        new AccessibilityClickableSpan(7, new NodeInfoWrapper(node), 42).onClick(null);
        // The shadow node logs each performed action with its arguments, and the first entry is
        // the one from the click.
        Pair<Integer, Bundle> done = shadowOf(node).getPerformedActionsWithArgs().get(0);
        assertEquals(42, (int) done.first);
        assertEquals(7, done.second.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
    }

    @Test
    public void recordHelperSetsSourceAndMaxScroll() {
        AccessibilityRecord record = AccessibilityRecord.obtain();
        View root = new View(RuntimeEnvironment.getApplication());
        // The virtual descendant id 5 under root is read back through the shadow record.
        AccessibilityRecordHelper.setSource(record, root, 5);
        AccessibilityRecordHelper.setMaxScrollX(record, 10);
        AccessibilityRecordHelper.setMaxScrollY(record, 20);
        ShadowAccessibilityRecord shadow = Shadow.extract(record);
        assertSame(root, shadow.getSourceRoot());
        assertEquals(5, shadow.getVirtualDescendantId());
        assertEquals(10, record.getMaxScrollX());
        assertEquals(20, record.getMaxScrollY());
    }
}
