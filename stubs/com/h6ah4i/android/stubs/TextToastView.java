/*
 * Stand-in for the view of the platform's text toast. Robolectric's Toast.makeText gives a toast
 * without a view, while the device builds one (a TextView holding the text) for apps that target
 * API 22 like this one; TimedToast wraps that view. This shadow gives it back.
 */
package com.h6ah4i.android.stubs;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class TextToastView extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        TextView view = new TextView(context);
        view.setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
