/*
 * Media control bar with a seek bar, two time labels and shuffle, previous, play/pause, next and
 * repeat buttons. onFinishInflate finds the children, attaches the helper listeners and sets a
 * disabled, hidden default state. Button clicks and held presses become integer control codes that
 * dispatchControl hands to the single event listener, and seek bar events reach the same listener
 * through the seek listener. The owner pushes state in through the setters, which redraw a label
 * or icon only when the value changes, and the time labels reuse fixed text buffers instead of
 * building new strings.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.widget.RepeatClickableImageButton;
import com.h6ah4i.android.widget.OnRepeatListener;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public class MediaControlBar extends PaddedOverlayLayout {
    SeekBar seekBar;
    ImageButton shuffleButton;
    RepeatClickableImageButton previousButton;
    ImageButton playPauseButton;
    RepeatClickableImageButton nextButton;
    ImageButton repeatButton;
    MediaControlBarEventListener eventListener;

    private NoAllocTextView currentPositionView;
    private NoAllocTextView durationView;

    // text buffers
    private TextBuilder durationBuffer = new TextBuilder(16);
    private TextBuilder positionBuffer = new TextBuilder(16);

    /**
     * -1 means no value yet: it formats to empty text and differs from any real time, so the first
     * setter call always redraws.
     */
    private int duration = -1;
    private int currentPosition = -1;
    /**
     * Icon states start at 0, which is why the first updates in onFinishInflate have to force a
     * redraw.
     */
    private int shuffleState;
    private int repeatState;
    private int playPauseState;

    private int mediaControlBarHeight;

    /**
     * Writes the time into the given buffer as minutes and seconds with at least two digits each,
     * and minutes do not wrap at the hour: 65000 ms gives 01:05, and 3725000 ms gives seconds 3725
     * mod 60 = 5 and minutes 2 + 1 * 60 = 62, so 62:05. A negative time returns the shared empty
     * builder and leaves the buffer as it was.
     */
    private static TextBuilder formatTime(TextBuilder working, int milliseconds) {
        if (milliseconds >= 0) {
            int sec = (milliseconds / 1000) % 60;
            int min = (milliseconds / (60 * 1000)) % 60 + (milliseconds / (3600 * 1000)) * 60;

            working.clear().append(min / 10).append(min % 10).append(':').append(sec / 10).append(sec % 10);
            return working;
        } else {
            return TextBuilder.EMPTY;
        }
    }

    /**
     * Control codes are dropped until a listener is set.
     */
    void dispatchControl(int control) {
        if (eventListener != null) {
            eventListener.onControlClicked(control);
        }
    }

    /**
     * State 0 shows the play icon, 1 the pause icon and 2, a player with no track loaded, the
     * play/pause icon; any other value throws.
     */
    private void updatePlayPauseImage(int newState, boolean forceUpdate) {
        if (forceUpdate || newState != playPauseState) {
            playPauseState = newState;

            switch (playPauseState) {
                case 0:
                    playPauseButton.setImageResource(R.drawable.ic_mediactrl_play);
                    break;
                case 1:
                    playPauseButton.setImageResource(R.drawable.ic_mediactrl_pause);
                    break;
                case 2:
                    playPauseButton.setImageResource(R.drawable.ic_mediactrl_play_pause);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Only states 0 and 1 have an icon; any other value is stored but leaves the icon unchanged,
     * while the play/pause and repeat updaters throw instead.
     */
    private void updateShuffleImage(int newState, boolean forceUpdate) {
        if (forceUpdate || newState != shuffleState) {
            shuffleState = newState;

            switch (shuffleState) {
                case 0:
                    shuffleButton.setImageResource(R.drawable.ic_mediactrl_shuffle_off);
                    break;
                case 1:
                    shuffleButton.setImageResource(R.drawable.ic_mediactrl_shuffle_on);
                    break;
            }
        }
    }

    /**
     * States 0, 1 and 2 choose the none, all and one repeat icons; anything else throws.
     */
    private void updateRepeatImage(int newState, boolean forceUpdate) {
        if (forceUpdate || newState != repeatState) {
            repeatState = newState;

            switch (repeatState) {
                case 0:
                    repeatButton.setImageResource(R.drawable.ic_mediactrl_repeat_none);
                    break;
                case 1:
                    repeatButton.setImageResource(R.drawable.ic_mediactrl_repeat_all);
                    break;
                case 2:
                    repeatButton.setImageResource(R.drawable.ic_mediactrl_repeat_one);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Setting both times back to -1 makes the next setDurationTime and setCurrentPositionTime
     * calls redraw even if they pass the same values as before; the seek bar's maximum and
     * progress are left as they were.
     */
    public final void reset() {
        duration = -1;
        currentPosition = -1;

        durationBuffer.clear();
        positionBuffer.clear();

        if (currentPositionView != null) {
            currentPositionView.setText("");
        }

        if (durationView != null) {
            durationView.setText("");
        }
    }

    public int getPlayPauseButtonState() {
        return playPauseState;
    }

    /**
     * Read from the bar height dimension in init, so it is available before inflation finishes.
     */
    public int getPredefinedHeightInPixels() {
        return mediaControlBarHeight;
    }

    public int getRepeatButtonState() {
        return repeatState;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public MediaControlBar(Context context) {
        super(context);
    }

    public MediaControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaControlBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);

        setShowAnimation(R.anim.media_control_bar_appear);
        setHideAnimation(R.anim.media_control_bar_disappear);

        mediaControlBarHeight = context.getResources().getDimensionPixelSize(R.dimen.media_control_bar_height);
    }

    /**
     * Maps how many repeats a held previous or next button has fired to one of three codes each:
     * previous gives 5 below 10 repeats, 6 from 10 to 19 and 7 from 20 on, and next gives 8, 9 and
     * 10 the same way, so a count of 12 on next sends 9. Any other button sends nothing.
     */
    final protected void onRepeatClick(RepeatClickableImageButton button, int repeatCount) {
        if (button == previousButton) {
            int control = 0;

            if (repeatCount < 10) {
                control = 5;
            } else if (repeatCount < 20) {
                control = 6;
            } else {
                control = 7;
            }
            dispatchControl(control);
        } else if (button == nextButton) {
            int control = 0;

            if (repeatCount < 10) {
                control = 8;
            } else if (repeatCount < 20) {
                control = 9;
            } else {
                control = 10;
            }
            dispatchControl(control);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        seekBar = (SeekBar)findViewById(R.id.media_seek_bar);
        shuffleButton = (ImageButton)findViewById(R.id.media_control_shuffle);
        previousButton = (RepeatClickableImageButton)findViewById(R.id.media_control_previous);
        playPauseButton = (ImageButton)findViewById(R.id.media_control_play_pause);
        nextButton = (RepeatClickableImageButton)findViewById(R.id.media_control_next);
        repeatButton = (ImageButton)findViewById(R.id.media_control_repeat);
        currentPositionView = (NoAllocTextView)findViewById(R.id.media_current_position);
        durationView = (NoAllocTextView)findViewById(R.id.media_duration);

        // The touch listener returns false, so the seek bar still handles its own touches.
        seekBar.setOnTouchListener(new MediaControlBarTouchListener(this));
        seekBar.setOnSeekBarChangeListener(new MediaControlBarSeekListener(this));

        shuffleButton.setOnClickListener(this.buttonClickListener);
        previousButton.setOnClickListener(this.buttonClickListener);
        playPauseButton.setOnClickListener(this.buttonClickListener);
        nextButton.setOnClickListener(this.buttonClickListener);
        repeatButton.setOnClickListener(this.buttonClickListener);

        previousButton.setOnRepeatClickListener(repeatClickListener);
        nextButton.setOnRepeatClickListener(repeatClickListener);

        previousButton.setRepeatClickInterval(500);
        nextButton.setRepeatClickInterval(500);

        // default state
        setEnabled(false);
        setVisibility(View.GONE);
        reset();
        // forceUpdate is needed because the stored states already start at 0, so an unforced
        // update to 0 would skip setting the icon.
        updateShuffleImage(0, true);
        updatePlayPauseImage(0, true);
        updateRepeatImage(0, true);
        onTextSizeChanged(textSize);
    }

    public void setCurrentPositionTime(int milliseconds) {
        if (currentPosition != milliseconds) {
            currentPosition = milliseconds;
            // Setting the progress in code also makes the seek bar report onSeekProgress with
            // fromUser false to the event listener.
            currentPositionView.setText(formatTime(positionBuffer, milliseconds));
            seekBar.setProgress(milliseconds);
        }
    }

    public int getDurationTime() {
        return duration;
    }

    public void setSeekbarEnabled(boolean enabled) {
        if (seekBar != null) seekBar.setEnabled(enabled);
    }

    /**
     * Shows or hides the seek bar together with its two time labels.
     */
    public void setSeekbarVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the space of the hidden views, so the layout around
        // them does not shift.
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        seekBar.setVisibility(visibility);
        currentPositionView.setVisibility(visibility);
        durationView.setVisibility(visibility);
    }

    public void setShuffleButtonVisibility(boolean visible) {
        shuffleButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRepeatButtonVisibility(boolean visible) {
        repeatButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private static final int[] TIME_TEXT_SIZES = {
            R.dimen.text_size_time_0, R.dimen.text_size_time_1, R.dimen.text_size_time_2,
            R.dimen.text_size_time_3, R.dimen.text_size_time_4};

    @Override
    protected int getMaxTextSize() {
        return TIME_TEXT_SIZES.length - 1;
    }

    @Override
    protected void onTextSizeChanged(int textSize) {
        // The labels exist only after this class's onFinishInflate, which applies the size again.
        if (durationView == null) {
            return;
        }
        // textSize must lie between 0 and getMaxTextSize, that is 0 to 4, or the array lookup
        // throws; the dimension is read in pixels and applied with the pixel unit, so no further
        // scaling happens.
        final float size = getResources().getDimensionPixelSize(TIME_TEXT_SIZES[textSize]);
        currentPositionView.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, size);
        durationView.setTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setDurationTime(int milliseconds) {
        if (duration != milliseconds) {
            duration = milliseconds;

            durationView.setText(formatTime(durationBuffer, milliseconds));
            // The seek bar range becomes the duration in milliseconds, matching the progress
            // values that setCurrentPositionTime passes.
            seekBar.setMax(milliseconds);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The children are enabled or disabled along with the bar; each null check lets this run
        // before onFinishInflate has found them.
        super.setEnabled(enabled);

        if (seekBar != null) seekBar.setEnabled(enabled);
        if (nextButton != null) nextButton.setEnabled(enabled);
        if (playPauseButton != null) playPauseButton.setEnabled(enabled);
        if (previousButton != null) previousButton.setEnabled(enabled);
        if (repeatButton != null) repeatButton.setEnabled(enabled);
        if (shuffleButton != null) shuffleButton.setEnabled(enabled);
    }

    /**
     * Only one listener is held: a new one replaces the old, and null stops both control and seek
     * events.
     */
    public void setMediaControlBarEventListener(MediaControlBarEventListener listener) {
        eventListener = listener;
    }

    public void setPlayPauseButtonState(int state) {
        updatePlayPauseImage(state, false);
    }

    public void setRepeatButtonState(int state) {
        updateRepeatImage(state, false);
    }

    public void setShuffleButtonState(int state) {
        updateShuffleImage(state, false);
    }

    /**
     * Created once per bar and shared by all five buttons, which the click listener tells apart by
     * identity.
     */
    private final View.OnClickListener buttonClickListener = new MediaControlBarClickListener(this);
    private final OnRepeatListener repeatClickListener = new MediaControlBarRepeatListener(this);
}
