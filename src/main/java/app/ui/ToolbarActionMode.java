/*
 * Drives a contextual action mode on an existing ActionBarContextView: title, subtitle and custom
 * view go straight to that view, and the menu is a MenuBuilder built from the view's context. Menu
 * selections come back through this object's MenuBuilder.Callback methods, and invalidate asks the
 * callback to prepare the menu again. finish runs once, announcing a window-state change for
 * accessibility before calling onDestroyActionMode.
 */
package app.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * An action mode shown in an ActionBarContextView. Menu selections and lifecycle events are
 * forwarded to the ActionMode.Callback.
 */
public class ToolbarActionMode extends ActionMode implements MenuBuilder.Callback {
    private Context context;
    private ActionBarContextView actionBarView;
    private ActionMode.Callback callback;
    private boolean finished;
    private MenuBuilder menu;
    /**
     * Held weakly, so getCustomView can return null after the view is garbage-collected even
     * though it was set.
     */
    private WeakReference<View> customViewRef;
    private boolean titleOptional;

    public ToolbarActionMode(Context context, ActionBarContextView view, ActionMode.Callback callback, boolean isTitleOptional) {
        this.context = context;
        this.actionBarView = view;
        this.callback = callback;
        // Items without their own showAsAction setting appear as action buttons when there is room
        // and go to overflow otherwise.
        this.menu = (new MenuBuilder(view.getContext())).setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu.setCallback(this);
        this.titleOptional = isTitleOptional;
    }

    // interface - MenuBuilder.Callback
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return this.callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // The callback prepares the menu for its new mode first, then the overflow is opened to
        // show it.
        invalidate();
        actionBarView.showOverflowMenu();
    }

    // interface - ActionMode
    @Override
    public void finish() {
        // finished is never reset, so repeated calls do nothing and the callback receives
        // onDestroyActionMode exactly once.
        if (finished) {
            return;
        }
        finished = true;
        actionBarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        return (customViewRef != null ? customViewRef.get() : null);
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater on each call, built from the bar's context so inflated menu items use the
        // bar's theme.
        return new SupportMenuInflater(actionBarView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return actionBarView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return actionBarView.getTitle();
    }

    @Override
    public void invalidate() {
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return actionBarView.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        actionBarView.setCustomView(view);
        customViewRef = (view != null ? new WeakReference<View>(view) : null);
    }

    @Override
    public void setSubtitle(int resId) {
        // String resources are resolved with the constructor context, not the bar's context.
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence text) {
        actionBarView.setSubtitle(text);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence text) {
        actionBarView.setTitle(text);
    }

    @Override
    public void setTitleOptionalHint(boolean isTitleOptional) {
        // The base class records the hint, then the bar applies it so isTitleOptional reads it
        // back from the view.
        super.setTitleOptionalHint(isTitleOptional);
        actionBarView.setTitleOptional(isTitleOptional);
    }
}
