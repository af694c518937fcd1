/*
 * Runs the visualizer as an Android DreamService. When the service is attached to its window, it
 * turns interaction off, goes fullscreen, hides the system bars on API 19 and later, sets the
 * layout and calls setupView. setupView removes any test view, inflates the engine stub and
 * attaches a DreamEngineListener. If the view already reports ready, setupView applies the
 * subclass's data source, then resumes, reattaches and restarts the view; if inflation fails, it
 * inflates a fallback stub instead. When dreaming starts, an existing engine view is resumed and
 * restarted; when dreaming stops or the window is detached, the view is paused, its listener is
 * detached and the reference is dropped.
 */
package com.h6ah4i.android.audiovisualizer.dream;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.service.dreams.DreamService;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.h6ah4i.android.audiovisualizer.Callback;
import com.h6ah4i.android.audiovisualizer.view.VisualizerSurfaceView;
import com.h6ah4i.android.compat2.ViewCompat;
import com.h6ah4i.android.opengles.test.GLTestSurfaceView;
import com.h6ah4i.android.opengles.test.TestResultInfo;

/**
 * DreamService itself needs API 17 (Jelly Bean MR1); the annotation limits lint's API checks for
 * this class to that level.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class VisualizerDreamService extends DreamService {
    private static final String LOG_TAG = VisualizerDreamService.class
            .getSimpleName();
    private GLTestSurfaceView testView;
    private VisualizerSurfaceView engineView;
    private Callback eventListener;


    protected void onReady() {
    }

    /**
     * False when no engine view exists, as after a failed inflate or after onDreamingStopped.
     */
    private boolean isEngineRunning() {
        if (engineView == null) {
            return false;
        }
        return engineView.isReady();
    }

    /**
     * Replaces the GL test view with the engine view and starts it; inflates
     * the alternative view if the engine view cannot be created.
     */
    private void setupView(TestResultInfo result) {
        // A failure to detach the test view is only logged, so engine inflation still goes ahead.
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
            ViewStub engineViewStub = (ViewStub) findViewById(getEngineViewId());
            // A missing stub is turned into an exception, so it takes the same fallback path as a
            // failed inflate.
            if (engineViewStub == null) {
                throw new IllegalStateException();
            }
            VisualizerSurfaceView newView = (VisualizerSurfaceView) engineViewStub.inflate();
            onViewInflated(newView, result);
            // A new listener is created on each setup, and the field keeps it until detach.
            eventListener = new DreamEngineListener(this);
            newView.setEngineCoreEventListener(eventListener);
            engineView = newView;
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Use alternative view", e);
            int fallbackId = getFallbackViewId();
            if (fallbackId != 0) {
                ViewStub fallbackViewStub = (ViewStub) findViewById(fallbackId);
                // Unlike the activity version, a missing fallback stub is skipped rather than
                // dereferenced.
                if (fallbackViewStub != null) {
                    fallbackViewStub.inflate();
                }
            }
        }

        // Runs only if the view already reports ready; getEngineSource must then be overridden,
        // because the base version throws IllegalStateException.
        if (this.isEngineRunning()) {
            final String dataSource = getEngineSource();
            final VisualizerSurfaceView newView = engineView;

            // The source is set with false as the second argument, and the resume, reattach and
            // restart calls that follow run in that order.
            applySource(dataSource);
            newView.onResume();
            newView.reattach();
            newView.restart();
        }
    }

    private void applySource(String source) {
        engineView.setDataSource(source, false);
    }

    /**
     * Runs the same sequence as the ready branch of setupView and needs a non-null engineView and
     * an overriding getEngineSource.
     */
    private void startEngine() {
        final String dataSource = getEngineSource();
        final VisualizerSurfaceView newView = engineView;

        applySource(dataSource);
        newView.onResume();
        newView.reattach();
        newView.restart();
    }


    private static void onSetup() {
    }

    /**
     * ORs the layout-stable, hide-navigation and sticky-immersive flags into the decor view's
     * current flags, so any flags already set are kept; InlinedApi is suppressed because
     * IMMERSIVE_STICKY is an API 19 constant.
     */
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            ViewCompat.setSystemUiVisibility(
                    decorView,
                    ViewCompat.getSystemUiVisibility(decorView)
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public int getLayoutId() {
        return 0;
    }

    public void onViewInflated(VisualizerSurfaceView newView, TestResultInfo result) {
        // see subclass implementation for this
    }

    public int getTestLayoutId() {
        return 0;
    }

    public int getEngineViewId() {
        return 0;
    }

    public int getFallbackViewId() {
        return 0;
    }

    /**
     * The base version always throws; a subclass that reaches the ready path must return the
     * source path.
     */
    public String getEngineSource() {
        throw new IllegalStateException();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A non-interactive dream ends on user touch, and fullscreen hides the status bar.
        setInteractive(false);
        setFullscreen(true);

        // The sticky-immersive flag exists only from API 19, so older versions skip the system UI
        // change.
        if (Build.VERSION.SDK_INT >= 19) {
            final View decorView = getWindow().getDecorView();
            if (decorView != null) {
                ViewCompat.setSystemUiVisibility(
                        decorView,
                        ViewCompat.getSystemUiVisibility(decorView)
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }

        final int layoutId = getLayoutId();
        // The layout must be in place before setupView looks up its stubs by id.
        setContentView(layoutId);
        // DEFAULT is passed because this path inflates no test view first.
        this.setupView(TestResultInfo.DEFAULT);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onCreatePanelMenu(final int featureId, Menu menu) {
        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(final int featureId) {
        return super.onCreatePanelView(featureId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        // Pauses the view with its buffers reset, detaches its listener and drops the references
        // before the superclass detaches the window.
        if (engineView != null) {
            engineView.resetBuffers();
            engineView.onPause();
            engineView.setEngineCoreEventListener(null);
            engineView = null;
        }

        if (testView != null) {
            testView.setCallback(null);
            testView = null;
        }
        eventListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();
        // A null engine view, as after onDreamingStopped, is skipped.
        if (engineView != null) {
            engineView.onResume();
            engineView.reattach();
            engineView.restart();
        }
    }

    @Override
    public void onDreamingStopped() {
        // Pauses and drops the view, so isEngineRunning is false from then on and
        // onDetachedFromWindow finds no engine view to pause.
        if (engineView != null) {
            engineView.resetBuffers();
            engineView.onPause();
            engineView.setEngineCoreEventListener(null);
            engineView = null;
        }
        super.onDreamingStopped();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags,
                              final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
