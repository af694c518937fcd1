package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.music_visualizer.media.MediaInfo;
import com.h6ah4i.android.music_visualizer2.R;

/**
 * Overlay showing the title, artist and album of the current track; null fields show as empty
 * text.
 */
public class MediaInfoLayer extends AutoHideLayer {
    /**
     * Used whenever null is passed, so refreshViews never receives null.
     */
    private static final MediaInfo emptyInfo = new MediaInfo();

    private TextView artistView;
    private TextView titleView;
    private TextView albumView;

    private MediaInfo mediaInfo;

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

        // Prefixes are added only to non-empty values, so a missing artist or album leaves its
        // line blank instead of showing "by " alone.
        String artistText = !artist.isEmpty() ? "by " + artist : artist;
        String albumText = !album.isEmpty() ? "from " + album : album;

        titleView.setText(title);
        artistView.setText(artistText);
        albumView.setText(albumText);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);

        // Set here because init runs from the base constructor; onFinishInflate draws it later.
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

        refreshViews(mediaInfo);
    }

    public void setMediaInfo(MediaInfo info) {
        // Compares by reference: passing the same object again does not refresh, even if its
        // fields changed.
        if (mediaInfo != info) {
            mediaInfo = (info != null) ? info : emptyInfo;
            refreshViews(mediaInfo);
        }
    }
}
