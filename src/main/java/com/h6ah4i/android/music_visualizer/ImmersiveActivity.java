/*
 * Runs an auto-hiding fullscreen mode: the action bar hides after a quiet period and returns on
 * touch or when the options menu is prepared. resetHideState sets hideCounter to six and shows the
 * bar, while MSG_HIDE_DELAYED ticks from ActivityHandler, 500 ms apart, decrement it and hide the
 * bar at zero. The handler lives only from onResume to onPause, so every message path checks it
 * for null. System bars are handled differently per API level.
 */
package com.h6ah4i.android.music_visualizer;

import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.h6ah4i.android.compat.ActionBarHelper;
import com.h6ah4i.android.compat.MenuVisibilityListener;
import com.h6ah4i.android.audiovisualizer.activity.VisualizerActivity;
import com.h6ah4i.android.compat2.SystemUiVisibilityListener;
import com.h6ah4i.android.compat2.ViewCompat;

public class ImmersiveActivity
        extends VisualizerActivity {

    private static final boolean DEBUG = false;

    private SystemUiVisibilityListener uiVisibilityListener;
    /**
     * Held so that unregisterMenuVisibilityListener removes the same instance it added; null when
     * none is registered.
     */
    MenuVisibilityListener menuVisibilityListener;
    /**
     * Created in onResume and cleared in onPause; while it is null, no hide message is queued or
     * removed.
     */
    ActivityHandler handler;
    /**
     * Set last in setFullscreenMode; the touch, focus, dialog and visibility callbacks act only
     * when it is true.
     */
    boolean fullscreen;
    boolean windowFocused;
    private static final int RESET_HIDE_COUNT = 6;
    private static final String TAG = ImmersiveActivity.class.getSimpleName();
    /**
     * Ticks left before auto-hide, never below zero. Starting from 6 at 500 ms per tick, the bar
     * hides on the sixth tick, about three seconds after the last reset.
     */
    int hideCounter = RESET_HIDE_COUNT;
    /**
     * True while the action bar menu is visible; hideWithCounter then skips the countdown
     * entirely.
     */
    boolean uiLocked = false;
    boolean actionBarShownAtTouch = false;

    private void detachUiVisibilityListener() {
        View rootView = getRootView();
        if (uiVisibilityListener != null) {
            if (rootView != null) {
                ViewCompat.setOnSystemUiVisibilityChangeListener(rootView, null);
            }
            uiVisibilityListener = null;
        }
    }

    private boolean hideIfFullscreen() {
        if (fullscreen) {
            hideSystemUi();
        }
        return false;
    }

    private void resetHideCounter() {
        hideCounter = RESET_HIDE_COUNT;
    }

    /**
     * Creates a fresh ControlStateListener and stores it, so the menu can lock auto-hide while it
     * is visible.
     */
    private void registerMenuVisibilityListener() {
        ActionBarHelper actionbar = ActionBarHelper.from(this);
        menuVisibilityListener = new ControlStateListener(this);
        actionbar.actionBar.addVisibilityListener(menuVisibilityListener);
    }

    private void cancelHideStepMessage() {
        if (handler != null) {
            handler.removeMessages(ActivityHandler.MSG_HIDE_STEP);
        }
    }

    private void cancelHideMessage() {
        if (handler != null) {
            handler.removeMessages(ActivityHandler.MSG_HIDE);
        }
    }

    /**
     * Target of MSG_HIDE: KitKat and later set the flag mask, Ice Cream Sandwich up to KitKat goes
     * low-profile, and older versions do nothing.
     */
    void applyHideUi() {
        if (isKitKatOrLater()) {
            setSystemUiHidden(true);
        } else if (isIceCreamSandwichOrLater()) {
            hideSystemUi();
        }
    }

    /**
     * ACTION_DOWN records the bar's state; every action, moves and ups included, then restarts the
     * countdown.
     */
    private void onTouchUi(MotionEvent event) {
        if (isHoneycombOrLater()) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                ActionBarHelper actionbar = getActionBarHelper();
                actionBarShownAtTouch = (actionbar == null) ? false : actionbar.actionBar.isShowing();
            }
            resetHideState();
        }
    }

    private void onSystemUiVisibilityChange(int visibility) {
    	if ((fullscreen) && (windowFocused)
        && ((visibility & 0x800) == 0)) {
      sendHideMessage();
    }
    }

    /**
     * The home icon and title switch together; without an action bar helper nothing changes.
     */
    final void setActionBarHomeAndTitleShown(boolean shown) {
        ActionBarHelper actionbar = getActionBarHelper();
    if (actionbar != null) {
        	actionbar.setDisplayShowHomeEnabled(shown);
        	actionbar.setDisplayShowTitleEnabled(shown);
    }
  }

    /**
     * The parameter shadows the field. Only bits in the mask change: flags 0x1 become 0x1607 when
     * hiding and 0x1 again when showing.
     */
    final void setSystemUiHidden(boolean fullscreen) {
        View rootView = getRootView();
        int flags = ViewCompat.getSystemUiVisibility(rootView);
        // 0x1606: hide navigation, fullscreen, both layout flags and immersive sticky
        flags = fullscreen ?
                (flags | 0x1606) :
                (flags & ~0x1606);
        ViewCompat.setSystemUiVisibility(rootView, flags);
  }

    /**
     * Removing first keeps at most one message of each kind queued; delayed ticks arrive 500 ms
     * later, step ticks at once.
     */
    final void scheduleHide(boolean delayed) {
      if (handler != null) {
            if (delayed) {
                handler.removeMessages(ActivityHandler.MSG_HIDE_DELAYED);
                handler.sendEmptyMessageDelayed(ActivityHandler.MSG_HIDE_DELAYED, 500L);
            } else {
                handler.removeMessages(ActivityHandler.MSG_HIDE_STEP);
                handler.sendEmptyMessage(ActivityHandler.MSG_HIDE_STEP);
            }
        }
    }

    protected void onFullscreenChanged(boolean isOpen)
    {
    }

    /**
     * Entering restarts the countdown from six and starts the delayed tick chain; leaving shows
     * home and title again and drops the menu listener and any pending step ticks.
     */
    private void setFullscreenMode(boolean fullscreen) {
        if (isHoneycombOrLater()) {
            if (fullscreen) {
                setActionBarHomeAndTitleShown(false);
                registerMenuVisibilityListener();
                hideCounter = RESET_HIDE_COUNT;
                scheduleHide(true);
            } else {
                setActionBarHomeAndTitleShown(true);
                unregisterMenuVisibilityListener();
                cancelHideStepMessage();
            }
        }
        if (isKitKatOrLater()) {
            setSystemUiHidden(fullscreen);
        } else if (isIceCreamSandwichOrLater()) {
            View rootView = getRootView();
            int i = ViewCompat.getSystemUiVisibility(rootView);
            if (fullscreen) {
                // Sets or clears bit 1, and from Jelly Bean bit 4 as well: flags 0x0 become 0x5 on
                // entry and return to 0x0 on exit.
                i = (i | 1) & 0xFFFFFFFF;
            } else {
                i = i & 0xFFFFFFFE;
            }
            if (isJellyBeanOrLater()) {
                if (fullscreen) {
                    i |= 4;
                } else {
                    i &= 0xFFFFFFFB;
                }
            }
            setFullscreen(fullscreen);
            ViewCompat.setSystemUiVisibility(rootView, i);
        } else {
            setFullscreen(fullscreen);
        }
        this.fullscreen = fullscreen;
    }

    /**
     * Resetting here shows the bar and restarts the countdown both when the menu opens and when it
     * closes.
     */
    void setUiLocked(boolean locked) {
        this.uiLocked = locked;
        resetHideState();
        if (isKitKatOrLater() && (fullscreen)) {
            setSystemUiHidden(true);
        }
    }

    private void applyFullscreenFlags(boolean fullscreen) {
        View root = getRootView();
        int flags = ViewCompat.getSystemUiVisibility(root);
        flags = fullscreen ?
                (flags | 1) :
                (flags & ~1);
        if (isJellyBeanOrLater()) {
            if (fullscreen) {
                flags |= 4;
            } else {
                flags &= ~4;
            }
        }

        setFullscreen(fullscreen);
        ViewCompat.setSystemUiVisibility(root, flags);
    }

    private void updateFullscreen(boolean fullscreen) {
        setFullscreen(fullscreen);
    }

    /**
     * finally also runs on both early returns, so every delayed tick queues the next one: the
     * chain keeps running while locked, and after reaching zero it re-hides every 500 ms. Step
     * ticks count once and queue nothing.
     */
    void hideWithCounter(boolean delayed) {
        try {
            if (uiLocked) {
                return;
            }

            hideCounter = Math.max(0, hideCounter - 1);
            if (hideCounter > 0) {
                return;
            }

            setActionBarShown(false);
        } finally {
            if (delayed) {
                scheduleHide(true);
            }
        }
    }

    /**
     * Comparing the state before and after means that hiding an already hidden bar calls no hook.
     */
    void setActionBarShown(boolean shown) {
        ActionBarHelper actionbar = getActionBarHelper();
        if (actionbar != null) {
            boolean status = actionbar.actionBar.isShowing();
            if (shown) {
                actionbar.actionBar.show();
            } else {
                actionbar.actionBar.hide();
            }
            boolean newStatus = actionbar.actionBar.isShowing();
            if (status != newStatus) {
                onFullscreenChanged(newStatus);
            }
        }
    }

    static boolean isHoneycombOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }

    static boolean isIceCreamSandwichOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    static boolean isKitKatOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }

    private static boolean isJellyBeanOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }

    private boolean isFullscreen() {
        return fullscreen;
    }

    private boolean isActionBarShowing() {
        ActionBarHelper actionbar = getActionBarHelper();
        if (actionbar == null) {
            return false;
        }

        return actionbar.actionBar.isShowing();
    }

    private boolean isActionBarShownAtTouch() {
        return actionBarShownAtTouch;
    }

    private void attachTouchListener() {
        View view = getRootView();
        view.setOnTouchListener(new ActivityTouchListener(this));
    }

    private void detachTouchListener() {
        View view = getRootView();
        view.setOnTouchListener(null);
    }

    private void attachUiVisibilityListener() {
        View rootView = getRootView();
        if (uiVisibilityListener == null) {
            if (rootView != null) {
                uiVisibilityListener = new UiVisibilityListener(this);
                ViewCompat.setOnSystemUiVisibilityChangeListener(rootView, uiVisibilityListener);
            }
        }
    }

    /**
     * Closing a dialog in fullscreen posts an immediate MSG_HIDE to hide the system UI again.
     */
    @Override
    public final void onDismissed(DialogInterface dialog) {
        super.onDismissed(dialog);

        if ((fullscreen)) {
            sendHideMessage();
        }
    }

    /**
     * Window features must be requested before content is set. Overlay mode lays the action bar
     * over the content, and hiding it here keeps it down until resetHideState shows it.
     */
    @Override
    public final void requestWindowStyle() {
        if (isHoneycombOrLater()) // HONEYCOMB
        {
            requestWindowFeature(Window.FEATURE_ACTION_BAR);
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            ActionBarHelper actionbar = getActionBarHelper();
            actionbar.actionBar.hide();
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    final View getRootView() {
        Window window = getWindow();
        return (window == null) ? null : window.getDecorView();
    }

    @Override
    public void onDestroy() {
        unregisterMenuVisibilityListener();
        detachTouchListener();
        super.onDestroy();
    }

    /**
     * Dropping the handler turns later scheduling calls into no-ops until onResume makes a new
     * one.
     */
    @Override
    public void onPause() {
        if (handler != null) {
            handler.destroy();
            handler = null;
        }
        detachTouchListener();
        detachUiVisibilityListener();
        super.onPause();
    }

    /**
     * Preparing the menu counts as user activity: the bar is shown and the countdown restarts.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean exist = super.onPrepareOptionsMenu(menu);
        resetHideState();
        return exist;
    }

    /**
     * The handler exists before the menu is invalidated, so resetHideState, reached through
     * onPrepareOptionsMenu, can show the bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler = new ActivityHandler(this);
        attachTouchListener();
        attachUiVisibilityListener();
        ActivityCompat.invalidateOptionsMenu(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bool = super.onTouchEvent(event);
        onTouchUi(event);
        return bool;
    }

    /**
     * Gaining focus in fullscreen posts one step tick; losing focus removes pending MSG_HIDE
     * messages.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.windowFocused = hasFocus;
        if ((fullscreen)) {
            if (this.windowFocused) {
                scheduleHide(false);
            } else if (handler != null) {
                handler.removeMessages(ActivityHandler.MSG_HIDE);
            }
        }
    }

    final void unregisterMenuVisibilityListener() {
        if (menuVisibilityListener != null) {
            ActionBarHelper actionbar = getActionBarHelper();
            actionbar.actionBar.removeVisibilityListener(menuVisibilityListener);
            menuVisibilityListener = null;
        }
    }

    final void sendHideMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(ActivityHandler.MSG_HIDE);
        }
    }

    /**
     * Acts only from Ice Cream Sandwich up to KitKat, and replaces every visibility flag with
     * low-profile alone rather than adding it.
     */
    final void hideSystemUi() {
        if (!isKitKatOrLater() && isIceCreamSandwichOrLater()) {
            ViewCompat.setSystemUiVisibility(getRootView(), View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * The counter resets whenever this runs on Honeycomb or later, but the bar is shown only while
     * a handler exists, between onResume and onPause.
     */
    final void resetHideState() {
        if (isHoneycombOrLater()) {
            hideCounter = RESET_HIDE_COUNT;
            if (handler != null) {
                setActionBarShown(true);
            }
        }
    }
}
