/*
 * Extends DialogFragmentCompat to host the visualizer view. On create it either inflates a GL test
 * view from a ViewStub and waits for its result, or goes straight to inflating the engine view.
 * inflateView removes the test view, inflates the engine stub and attaches the engine listener,
 * falls back to another stub on failure, and calls onViewReady only if the engine already reports
 * ready. Subclasses supply the layout and stub ids and the hooks; a zero id means no test view or
 * no fallback. onPause resets and pauses a ready engine view, and onDestroy detaches listeners and
 * clears references.
 */
package com.h6ah4i.android.audiovisualizer.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;

import com.h6ah4i.android.audiovisualizer.Callback;
import com.h6ah4i.android.audiovisualizer.view.VisualizerSurfaceView;
import com.h6ah4i.android.compat.DialogFragmentCompat;
import com.h6ah4i.android.opengles.test.GLTestSurfaceView;
import com.h6ah4i.android.opengles.test.TestResultCallback;
import com.h6ah4i.android.opengles.test.TestResultInfo;

public class VisualizerActivity extends DialogFragmentCompat {
    private static final String LOG_TAG = VisualizerActivity.class
            .getSimpleName();

    private TestResultCallback testCallback;
    private GLTestSurfaceView testView;
    private Callback eventListener;
    public VisualizerSurfaceView engineView;


    protected void onEngineReady() {
    }

    private VisualizerSurfaceView getEngineView() {
        return engineView;
    }

    /**
     * Self-reference set in onCreate and cleared in onDestroy; both callback adapters dereference
     * it to reach this activity.
     */
    VisualizerActivity activity;

    /**
     * Must run before the test view is inflated in onCreate, because testCallback is handed to
     * that view and inflateView attaches eventListener.
     */
    private void createCallbacks() {
        testCallback = new ActivityTestCallback(this);

        eventListener = new ActivityEngineListener(this);
    }

    private void clearCallbacks() {
        testCallback = null;
        eventListener = null;
    }

    /**
     * Replaces the GL test view with the engine view; inflates the
     * alternative view if the engine view cannot be created.
     */
    protected final void inflateView(TestResultInfo result) {
        // A failure to detach the test view is only logged, so the engine view is still tried.
        try {
            if (testView != null) {
                final GLTestSurfaceView _testView = testView;
                ViewGroup parent = (ViewGroup) _testView.getParent();

                _testView.setVisibility(View.GONE);
                _testView.setCallback(null);

                parent.removeView(_testView);
                testView = null;
            }
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "Failed to remove test view");
        }
        try {
            // If the stub is not found or has the wrong type, the resulting RuntimeException sends
            // control to the fallback stub below.
            ViewStub stub = (ViewStub) findViewById(getEngineViewId());
            VisualizerSurfaceView newView = (VisualizerSurfaceView) stub.inflate();
            // The subclass hook runs before the listener is attached and before engineView is set.
            onViewInflated(newView, result);
            newView.setEngineCoreEventListener(eventListener);

            engineView = newView;
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Use alternative view", e);
            // A zero fallback id means no alternative layout; engineView stays null, so
            // isEngineRunning returns false.
            int viewId = getFallbackViewId();
            if (viewId != 0) {
                ViewStub stub2 = (ViewStub) findViewById(viewId);
                stub2.inflate();
            }
        }

        // onViewReady runs here only if the newly inflated view already reports ready; otherwise
        // nothing more is called from this method.
        if (isEngineRunning()) {
            onViewReady();
        }
    }

    public void onViewInflated(VisualizerSurfaceView newView, TestResultInfo result) {
        // see subclass implementation for this
    }

    public int getLayoutId() {
        return 0;
    }

    public int getTestViewId() {
        return 0;
    }

    public int getEngineViewId() {
        return 0;
    }

    public int getFallbackViewId() {
        return 0;
    }

    /**
     * Requests the action-bar overlay feature on Honeycomb and later, and no title bar before
     * that; requestWindowFeature must come before setContentView, and onCreate calls them in that
     * order.
     */
    public void requestWindowStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    public void onBeforeTestView() {
    }

    public void onViewReady() {
        // see subclasses
    }

    /**
     * False while no engine view exists, as after a failed inflate or after onDestroy.
     */
    public final boolean isEngineRunning() {
        if (engineView == null) {
            return false;
        }
        return engineView.isReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        this.requestWindowStyle();
        final int layoutId = this.getLayoutId();
        int testViewId = getTestViewId();
        this.setContentView(layoutId);
        getWindow().setBackgroundDrawable(null);

        createCallbacks();

        onBeforeTestView();

        // With a test view id, engine inflation waits until the test view reports through
        // ActivityTestCallback; with zero it happens at once using TestResultInfo.DEFAULT.
        if (testViewId != 0) {
            GLTestSurfaceView newView =
                    (GLTestSurfaceView) ((ViewStub) findViewById(testViewId)).inflate();
            newView.setCallback(testCallback);
            testView = newView;
        } else {
            this.inflateView(TestResultInfo.DEFAULT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are set to null before the references are dropped, so the views stop calling
        // back into this activity.
        if (engineView != null) {
            engineView.setEngineCoreEventListener(null);
            engineView = null;
        }

        if (testView != null) {
            testView.setCallback(null);
            testView = null;
        }

        clearCallbacks();
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a ready engine view is paused, and its buffers are reset first.
        if (this.isEngineRunning()) {
            VisualizerSurfaceView view = engineView;
            view.resetBuffers();
            view.onPause();
        }
    }

    @Override
    public void onResume() {
        // Only delegates to the superclass; nothing here resumes the engine view.
        super.onResume();
    }
}
