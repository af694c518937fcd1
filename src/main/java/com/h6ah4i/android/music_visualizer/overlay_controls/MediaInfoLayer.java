/*
 * Shows a track's title, artist and album in three text views. The current info object is kept and
 * redrawn only when a different object arrives, with null replaced by one shared empty info, and
 * the track metadata overload copies its fields into a new info first. Text size and a normal or
 * negative colour are applied on demand and once more after inflation, since before that the views
 * do not exist.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.media.MediaInfo;
import com.h6ah4i.android.music_visualizer2.R;

public class MediaInfoLayer extends PaddedOverlayLayout {
    /**
     * Shared by every instance and used whenever no info is given; this class only reads it.
     */
    private static final MediaInfo emptyInfo = new MediaInfo();

    private TextView artistView;
    private TextView titleView;
    private TextView albumView;

    private MediaInfo mediaInfo;

    private boolean negativeMode;

    /**
     * Title sizes for text sizes 0 to 4; artist and album use the sub sizes.
     */
    private static final int[] MAIN_TEXT_SIZES = {
            R.dimen.text_size_main_0, R.dimen.text_size_main_1, R.dimen.text_size_main_2,
            R.dimen.text_size_main_3, R.dimen.text_size_main_4};
    private static final int[] SUB_TEXT_SIZES = {
            R.dimen.text_size_sub_0, R.dimen.text_size_sub_1, R.dimen.text_size_sub_2,
            R.dimen.text_size_sub_3, R.dimen.text_size_sub_4};

    public MediaInfoLayer(Context context) {
        super(context);
    }

    public MediaInfoLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static String string(String str) {
        return (str != null) ? str : "";
    }

    private void refreshViews(MediaInfo info) {
        String title = string(info.title);
        String artist = string(info.artist);
        String album = string(info.album);

        // Prefixes appear only with text: artist X gives by X, while a null or empty artist leaves
        // the view empty.
        String artistText = !artist.isEmpty() ? "by " + artist : artist;
        String albumText = !album.isEmpty() ? "from " + album : album;

        titleView.setText(title);
        artistView.setText(artistText);
        albumView.setText(albumText);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);

        // Set here because init runs from the superclass constructor and this field has no
        // initializer to overwrite it, so refreshViews always gets a non-null info.
        mediaInfo = emptyInfo;
        setShowAnimation(R.anim.media_info_appear);
        setHideAnimation(R.anim.media_info_disappear);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        artistView = (TextView)findViewById(R.id.info_artist);
        albumView = (TextView)findViewById(R.id.info_album);
        titleView = (TextView)findViewById(R.id.info_title);

        // default state
        setVisibility(View.GONE);

        // Text, colour and size set before inflation could not reach the views, so they are
        // applied now from the stored state.
        refreshViews(mediaInfo);
        updateTextColors();
        onTextSizeChanged(textSize);
    }

    @Override
    protected int getMaxTextSize() {
        return MAIN_TEXT_SIZES.length - 1;
    }

    @Override
    protected void onTextSizeChanged(int textSize) {
        // Views exist only after this class's onFinishInflate, which applies the size again.
        if (titleView == null) {
            return;
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(MAIN_TEXT_SIZES[textSize]));
        final float subSize = getResources().getDimensionPixelSize(SUB_TEXT_SIZES[textSize]);
        artistView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subSize);
        albumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subSize);
    }

    private void updateTextColors() {
        // Before inflation only the flag is stored; onFinishInflate applies the colour later.
        if (titleView == null) {
            return;
        }
        final int color = getResources().getColor(
                !negativeMode ? R.color.media_info_text_color : R.color.media_info_text_color_negative);
        titleView.setTextColor(color);
        artistView.setTextColor(color);
        albumView.setTextColor(color);
    }

    public void setNegativeTextColorMode(boolean enable) {
        if (negativeMode != enable) {
            negativeMode = enable;
            updateTextColors();
        }
    }

    /**
     * Shows the title, artist and album of the track; null shows empty text.
     */
    public void setMediaInfo(TrackMetadata track) {
        if (track == null) {
            setMediaInfo((MediaInfo) null);
            return;
        }
        // A new object is built on every call, so the reference check in the other overload always
        // passes and the views always redraw.
        MediaInfo info = new MediaInfo();
        info.title = track.title;
        info.artist = track.artist;
        info.album = track.album;
        info.albumId = track.albumId;
        info.uri = track.uri;
        setMediaInfo(info);
    }

    public void setMediaInfo(MediaInfo info) {
        // The check compares references, so passing the same object again after changing its
        // fields does not redraw; null becomes the shared empty info, and a null call redraws even
        // when that info is already shown.
        if (mediaInfo != info) {
            mediaInfo = (info != null) ? info : emptyInfo;
            refreshViews(mediaInfo);
        }
    }
}
