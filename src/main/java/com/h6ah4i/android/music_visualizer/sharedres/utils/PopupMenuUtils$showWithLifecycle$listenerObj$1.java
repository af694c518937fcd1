/*
 * Wraps another n2_2 listener and also observes the owner's lifecycle, so a popup menu can be
 * closed from lifecycle callbacks. When a(menu) fires, it marks itself dismissed, forwards the
 * menu to the wrapped listener and calls b(this) on the lifecycle. onDestroy always calls
 * dismissViaReflection, and d() calls it only when $dismissOnPause is set. Unless the menu is
 * already dismissed, dismissViaReflection walks three private mPopup fields to reach an inner
 * object and then calls a() on the menu's popup. The reflected Field objects are kept in static
 * CommonUtils fields shared by every instance.
 */
package com.h6ah4i.android.music_visualizer.sharedres.utils;

import androidx.appcompat.widget.g2_2;
import androidx.appcompat.widget.i2_2;
import androidx.appcompat.widget.m2_2;
import androidx.appcompat.widget.n2_2;
import androidx.appcompat.widget.p2_2;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.g;

import common.CommonUtils;

import java.lang.reflect.Field;

import m.a0_2;
import m.h0_2;

public final class PopupMenuUtils$showWithLifecycle$listenerObj$1 implements n2_2, g {
    public final n2_2 $wrappedDismissListener;
    public final p2_2 $anchorPopupMenu;
    /**
     * Set only by a(). Once it is true, dismissViaReflection makes only the lifecycle call and
     * skips both the reflection walk and the final a() call.
     */
    public boolean dismissed;
    public final d0_2 $lifecycleOwner;
    public final boolean $dismissOnPause;

    @Override
    public final void a(p2_2 menu) {
        this.dismissed = true;
        this.$wrappedDismissListener.a(menu);
        this.$lifecycleOwner.getLifecycle().b(this);
    }

    public final void dismissViaReflection() {
        // The lifecycle call comes before the dismissed check, so it runs on every call, even
        // after a().
        this.$lifecycleOwner.getLifecycle().b(this);
        if (!this.dismissed) {
            p2_2 popupMenu = this.$anchorPopupMenu;

            try {
                // Look up the nested "mPopup" fields once and cache them
                if (CommonUtils.popupMenuField == null) {
                    Field menuField = p2_2.class.getDeclaredField("mPopup");
                    menuField.setAccessible(true);
                    CommonUtils.popupMenuField = menuField;
                    Field helperField = a0_2.class.getDeclaredField("mPopup");
                    helperField.setAccessible(true);
                    CommonUtils.popupHelperField = helperField;
                    Field popupField = h0_2.class.getDeclaredField("mPopup");
                    popupField.setAccessible(true);
                    CommonUtils.menuPopupField = popupField;
                }

                // Each step reads one field and keeps the value only if it has the expected type.
                // A null field, a null value or another type ends the walk quietly, while an
                // exception from Field.get still propagates.
                try {
                    Field field;
                    Object value;
                    field = CommonUtils.popupMenuField;

                    a0_2 popupMenuCompat;
                    if (field != null) {
                        value = field.get(popupMenu);
                    } else {
                        value = null;
                    }

                    if (value instanceof a0_2) {
                        popupMenuCompat = (a0_2) value;
                    } else {
                        popupMenuCompat = null;
                    }

                    if (popupMenuCompat != null) {
                        field = CommonUtils.popupHelperField;

                        h0_2 popupHelper;
                        if (field != null) {
                            value = field.get(popupMenuCompat);
                        } else {
                            value = null;
                        }

                        if (value instanceof h0_2) {
                            popupHelper = (h0_2) value;
                        } else {
                            popupHelper = null;
                        }

                        if (popupHelper != null) {
                            field = CommonUtils.menuPopupField;

                            g2_2 menuPopupHelperCompat;
                            if (field != null) {
                                value = field.get(popupHelper);
                            } else {
                                value = null;
                            }

                            if (value instanceof m2_2) {
                                menuPopupHelperCompat = (m2_2) value;
                            } else {
                                menuPopupHelperCompat = null;
                            }

                            // Only when all three levels resolve is i2_2.b called with the inner
                            // object's f0 and null.
                            if (menuPopupHelperCompat != null) {
                                i2_2.b(menuPopupHelperCompat.f0, null);
                            }
                        }
                    }
                } finally {
                    // Runs whether the walk completed, stopped early or threw, as long as the
                    // field cache step above succeeded.
                    popupMenu.mPopup.a();
                }

            } catch (Throwable thrown) {
                // sneakyThrow never returns; the throw keyword only lets the compiler treat this
                // path as ending.
                throw sneakyThrow(thrown);
            }

        }
    }

    @Override
    public final void d() {
        // Does nothing unless the flag was passed to the constructor; onDestroy below has no such
        // check.
        if (this.$dismissOnPause) {
            this.dismissViaReflection();
        }

    }

    @Override
    public final void e() {
    }

    @Override
    public final void g() {
    }

    @Override
    public final void onStart(d0_2 owner) {
    }

    @Override
    public final void onStop(d0_2 owner) {
    }

    @Override
    public final void onDestroy(d0_2 owner) {
        this.dismissViaReflection();
    }

    public PopupMenuUtils$showWithLifecycle$listenerObj$1(n2_2 wrappedDismissListener, p2_2 anchorPopupMenu, d0_2 lifecycleOwner, boolean dismissOnPause) {
        this.$wrappedDismissListener = wrappedDismissListener;
        this.$lifecycleOwner = lifecycleOwner;
        this.$dismissOnPause = dismissOnPause;
        this.$anchorPopupMenu = anchorPopupMenu;
    }

    // Rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
