/*
 * FragmentActivity base that shows support dialog fragments with a dismiss callback wired back to
 * itself, lazily builds an ActionBarHelper and switches its window to fullscreen on request.
 * onCreate creates the forwarder that showDialog hands to DismissAwareDialogFragment instances, so
 * a dialog shown before onCreate or after onDestroy gets no listener. onDestroy drops its
 * references and uses reflection to null fields of its LayoutInflater. onResume and onPause keep a
 * resumed flag in step with the lifecycle.
 */
package com.h6ah4i.android.compat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class DialogFragmentCompat extends FragmentActivity {
	private static final String TAG = DialogFragmentCompat.class
			.getSimpleName();

	private DialogInterface.OnDismissListener dismissListener;
	private ActionBarHelper actionBarHelper;

	private boolean resumed;

	/**
	 * Reached through the forwarder when a DismissAwareDialogFragment shown by showDialog is
	 * dismissed; override it to react.
	 */
	public void onDismissed(DialogInterface di) {
		// do nothing
	}

	public final void showDialog(DialogFragment dlg, String tag) {
		// Only that subclass has the listener field, so a plain DialogFragment is shown without
		// any dismiss callback.
		if (dlg instanceof DismissAwareDialogFragment && dismissListener != null) {
			((DismissAwareDialogFragment) dlg).dismissListener = dismissListener;
		}

		dlg.show(getSupportFragmentManager(), tag);
	}

	public final ActionBarHelper getActionBarHelper() {
		// Built on the first call and cached; onDestroy clears the cache, so a later call builds a
		// fresh helper.
		if (actionBarHelper == null) {
			actionBarHelper = ActionBarHelper.from(this);
		}
		return actionBarHelper;
	}

	public final void setFullscreen(boolean value) {
		Window window = getWindow();
		// With no window there is nothing to change, and the call returns silently.
		if (window != null) {
			if (value) {
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				window
						.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dismissListener = new DialogDismissForwarder(this);
	}

	@Override
	protected void onDestroy() {
		dismissListener = null;
		actionBarHelper = null;
		// Runs before the superclass teardown; a failure on any of the three fields is only logged
		// and does not stop the others.
		clearLayoutInflaterFields(this);
		super.onDestroy();
	}

	private static void clearLayoutInflaterFields(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setFieldToNull(inflater, "mContext");
		setFieldToNull(inflater, "mFactory");
		setFieldToNull(inflater, "mPrivateFactory");
	}

	@Override
	protected void onPause() {
		// Cleared before the superclass pause, so the flag already reads false while that code
		// runs.
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}

	private final boolean isResumedState() {
		return resumed;
	}

	private final void initSupportFragment() {
		ActivityCompat.invalidateOptionsMenu(this);
	}

	private static void setFieldToNull(LayoutInflater lf, String fieldName) {
		try {
			// The field is looked up on the direct superclass of the inflater's runtime class, so
			// it is found only when that superclass declares it; otherwise the exception is logged
			// at debug level and the field is left as is.
			Field f = lf.getClass().getSuperclass().getDeclaredField(fieldName);
			f.setAccessible(true);
			f.set(lf, null);
		} catch (Exception e) {
			Log.d(TAG, "setFieldToNull(fieldName = " + fieldName + ")", e);
		}
	}
}
