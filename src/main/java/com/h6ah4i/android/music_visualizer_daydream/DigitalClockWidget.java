/*
 * Shows a digital clock inflated from a view stub and sized from stored preferences, and can drift
 * it in a small circle when the avoid-burn-in preference is set. Construction builds the views and
 * fonts and keeps the clock hidden. The first global layout reveals it and, with drift on, starts
 * a one-second loop: ClockTickHandler calls advanceTick, which moves the clock and posts the next
 * tick. Time text arrives separately through onTimeTick from a MinuteTicker.
 */
package com.h6ah4i.android.music_visualizer_daydream;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.mideria.morpher.DigitalClockView;
import com.h6ah4i.android.compat2.ViewTreeObserverCompat;
import com.h6ah4i.android.music_visualizer.preference.settings.ClockAlignment;
import com.h6ah4i.android.music_visualizer.preference.settings.DigitalClockPreferences;
import com.h6ah4i.android.music_visualizer2.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DigitalClockWidget implements ViewTreeObserver.OnGlobalLayoutListener, TimeListener {
    /**
     * Ticks per full drift circle; at one tick per second the clock goes round once every 720 s,
     * which is 12 minutes.
     */
    private final static int TICK_WRAP = 720;
    private DigitalClockView hourView;
    private DigitalClockView minuteView;
    private DigitalClockView secondView;
    private DigitalClockView colonView;
    private RelativeLayout clockLayout;
    private RelativeLayout clockContainer;
    private RelativeLayout parentLayout;
    Context context;
    MinuteTicker ticker;
    ClockTickHandler tickHandler;
    /**
     * Drift position in 0..719, reset to 0 on reaching TICK_WRAP.
     */
    int tickCount = 0;
    /**
     * Time of the previous onTimeTick. Because it starts at 0, the first real tick counts as a
     * minute change, so hour and minute get drawn.
     */
    private long lastTimeMillis = 0;
    private DigitalClockPreferences preferences;
    private ClockAlignment alignment;
    private boolean animated;
    private PaintColorMorpher largeFont;
    private PaintColorMorpher smallFont;
    private SimpleDateFormat hourFormat;
    private SimpleDateFormat minuteFormat;
    private SimpleDateFormat secondFormat;
    /**
     * Size multiplier from computeScale, applied to font sizes and to margins.
     */
    private float scale;
    /**
     * Stroke factor from fontScaleFor. It can be 0, so stroke widths are clamped to at least 1 dp.
     */
    private float baseSize;
    private int fontStyle;

    DigitalClockWidget(Context context, RelativeLayout parentLayout, DigitalClockPreferences preferences) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.preferences = preferences;

        initViews();
    }

    /**
     * Squares a 25%-per-level step. Level 1 gives 1 and level 3 gives 1.5 × 1.5 = 2.25, so the 28
     * dp large font becomes 63 dp.
     */
    private static float computeScale(int dimenLevel) {
        return (1 + (0.25f * (dimenLevel - 1)))
                * (1 + (0.25f * (dimenLevel - 1)));
    }

    /**
     * Level 1 yields 0 and level 3 yields 1.6. The caller clamps the result, so 0 still gives a 1
     * dp stroke.
     */
    private static float fontScaleFor(int dimenLevel) {
        return (1 * (dimenLevel - 1)) * 0.8f;
    }

    /**
     * The int cast truncates, so a result such as 0.75 px becomes 0.
     */
    private static int dpToPx(Resources res, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                res.getDisplayMetrics());
    }

    /**
     * Rounds up to whole pixels from the font's origin and margin.
     */
    private static int widthOf(PaintColorMorpher p) {
        return (int) Math.ceil(p.origin[0] * 2 + p.margin());
    }

    private static int heightOf(PaintColorMorpher p) {
        return (int) Math.ceil(p.origin[1]);
    }

    private static int spacingOf(PaintColorMorpher p) {
        return (int) Math.ceil(p.size + p.glyphWidth);
    }

    /**
     * Cancels the ticker and cuts its links to handler, listener and task. It also releases the
     * tick handler, which removes queued tick messages. getResources fails afterwards, since
     * context is cleared.
     */
    private void release() {
        if (ticker != null) {
            ticker.cancel();
            ticker.cancel();
            ticker.handler = null;
            ticker.listener = null;
            ticker.tickTask = null;
            ticker = null;
        }

        if (tickHandler != null) {
            tickHandler.release();
            tickHandler = null;
        }

        context = null;
    }

    /**
     * Places the clock for drift phase t in [0, 1), where t is one turn of a circle of radius 8
     * dp. Left and right padding shift by +offsetX and -offsetX, and top and bottom likewise, so
     * total padding stays constant while the content moves. At t = 0.25 and density 1, offsetX is
     * 0 and offsetY is 8, giving 8 px top and 24 px bottom.
     */
    private void layoutClock(float t) {
        Resources res = getResources();

        int width = widthOf(largeFont) + widthOf(largeFont)
                + spacingOf(largeFont) + widthOf(smallFont) + widthOf(smallFont)
                + 2 * dpToPx(res, 4 * scale);
        int height = heightOf(largeFont);
        int oX = dpToPx(res, 4 * scale);
        int oY = dpToPx(res, 16f);
        double rad = t * 2 * Math.PI;
        int offsetX = animated ? dpToPx(res, 8f * (float) Math.cos(rad)) : 0,
                offsetY = animated ? dpToPx(res, 8f * (float) Math.sin(rad)) : 0;

        // second view container
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) secondView.getLayoutParams();
        lparams.leftMargin = oX;
        secondView.setLayoutParams(lparams);

        // center clock view container
        lparams = (RelativeLayout.LayoutParams) clockLayout.getLayoutParams();
        lparams.height = height;
        lparams.width = width;
        clockLayout.setLayoutParams(lparams);

        // main container
        lparams =
                (RelativeLayout.LayoutParams) clockContainer.getLayoutParams();

        // Rules are added on every call, but alignment is read only once in initViews, so the same
        // rules are simply set again.
        switch (alignment) {
            case Center:
                lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lparams.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case TopLeft:
                lparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case TopRight:
                lparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case BottomLeft:
                lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case BottomRight:
                lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
        clockContainer.setLayoutParams(lparams);
        clockContainer.setPadding(oY + offsetX, oY - offsetY, oY - offsetX, oY + offsetY);
        // The first layout reveals the container that initViews hid.
        clockContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Needs context, which release clears.
     */
    private Resources getResources() {
        return context.getResources();
    }

    private void stopTicker() {
        ticker.cancel();
    }

    /**
     * Runs only with drift enabled, and the handler is created lazily. Message 1 is
     * ClockTickHandler's tick; after one second it reaches advanceTick, which calls back here, so
     * each tick posts the next.
     */
    final void scheduleTick() {
        if (animated) {
            if (tickHandler == null)
                tickHandler = new ClockTickHandler(this);
            tickHandler.sendEmptyMessageDelayed(
                    1,
                    1000L);
        }
    }

    /**
     * Runs the ticker's task at once, which also posts its next run. It then sets running so that
     * a later cancel removes the posted callback.
     */
    private void runPendingTick() {
        MinuteTicker ticker = this.ticker;
        if (!ticker.running) {
            ticker.tickTask.run();
            ticker.running = true;
        }
    }

    /**
     * Views are looked up before fonts are set on them, and the container stays invisible until
     * onGlobalLayout lays it out. Sizes are dp values times scale; stroke widths are 1.5 and 1
     * times baseSize, never below 1 dp.
     */
    private void initViews() {
        DigitalClockPreferences prefs = this.preferences;

        Resources res = getResources();
        clockContainer =
                (RelativeLayout) ((ViewStub) parentLayout
                        .findViewById(R.id.stub_digitalClockContainer)).inflate();

        clockLayout = (RelativeLayout) clockContainer.findViewById(R.id.digitalClock);
        hourView = (DigitalClockView) clockContainer.findViewById(R.id.digitalClockHour);
        colonView = (DigitalClockView) clockContainer.findViewById(R.id.digitalClockColon);
        minuteView = (DigitalClockView) clockContainer.findViewById(R.id.digitalClockMin);
        secondView = (DigitalClockView) clockContainer.findViewById(R.id.digitalClockSec);

        scale = computeScale(prefs.preferences.getInt(prefs.keySize, prefs.defaultSize));
        baseSize = fontScaleFor(prefs.preferences.getInt(prefs.keyFontThickness, prefs.defaultFontThickness));
        fontStyle = prefs.preferences.getInt(prefs.keyColor, prefs.defaultColor);
        alignment = prefs.getPosition();

        // When false, scheduleTick never starts the loop and the drift offsets stay 0.
        animated = prefs.preferences.getBoolean(prefs.keyAvoidBurnIn, prefs.defaultAvoidBurnIn);

        largeFont = new PaintColorMorpher(dpToPx(res, 28 * scale),
                dpToPx(res, Math.max(1f, 1.5f * baseSize)), fontStyle);
        smallFont = new PaintColorMorpher(dpToPx(res, 8 * scale),
                dpToPx(res, Math.max(1f, 1f * baseSize)), fontStyle);

        hourView.setFont(largeFont);
        hourView.setMorphingDuration(250);

        colonView.setFont(largeFont);
        colonView.setMorphingDuration(250);

        minuteView.setFont(largeFont);
        minuteView.setMorphingDuration(250);

        secondView.setFont(smallFont);
        secondView.setMorphingDuration(250);
        // The colon is set only here, so it is drawn once without the morph animation.
        colonView.setTimeNoAnimation(":");

        ViewTreeObserver vto = parentLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(this);
        }

        clockContainer.setVisibility(View.INVISIBLE);

        // A fixed locale keeps the output independent of the device locale; HH gives 00 to 23.
        hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
        minuteFormat = new SimpleDateFormat("mm", Locale.ENGLISH);
        secondFormat = new SimpleDateFormat("ss", Locale.ENGLISH);

        // The widget is the ticker's listener, so each tick run reaches onTimeTick.
        ticker = new MinuteTicker(this);
    }

    /**
     * Advances drift by one step: tickCount runs 1..719, then wraps to 0. The factor is about
     * 1/720, so tickCount 180 gives t = 0.25, a quarter turn.
     */
    void advanceTick() {
        if (++tickCount == TICK_WRAP)
            tickCount = 0;
        layoutClock((float) tickCount * 0.0013888889f);
        scheduleTick();
    }

    @Override
    public final void onTimeTick(long millis) {
        // Compares whole epoch minutes: 59999 and 60000 differ, while 60000 and 119999 do not.
        boolean minuteChanged =
                (millis / 60000) != (lastTimeMillis / 60000);

        // update views
        if (!secondView.a())
            secondView.setTime(secondFormat.format(millis));
        // Hour and minute are set only when the minute changes, not on every tick.
        if (minuteChanged) {
            hourView.setTime(hourFormat.format(millis));
            minuteView.setTime(minuteFormat.format(millis));
        }

        lastTimeMillis = millis;
    }

    /**
     * Acts once: on the first layout while the observer is alive, the listener removes itself,
     * places the clock at phase 0 and starts the drift loop.
     */
    @Override
    public final void onGlobalLayout() {
        if (parentLayout == null)
            return;
        final ViewTreeObserver vto = parentLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            ViewTreeObserverCompat.removeOnGlobalLayoutListener(vto, this);
            layoutClock(0f);
            scheduleTick();
        }
    }
}
