/*
 * Runs an activity's overlay layers: the media info text, control bar, full cover art layer and
 * cover art thumbnail. Two flags decide what shows: visible, which is persisted as a preference,
 * and suppressed, which shows the full cover art layer and hides media info and the thumbnail.
 * Changes go through refreshLayers, which switches layer visibility and then repositions the
 * thumbnail and media info from OverlayLayoutHelper's state. Listeners and the timed hide call
 * back through self, which destroy clears, so late callbacks do nothing.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.music_visualizer.overlay_controls.AnimatedOverlayLayout;
import com.h6ah4i.android.music_visualizer.overlay_controls.CoverArtLayer;
import com.h6ah4i.android.music_visualizer.overlay_controls.CoverArtListener;
import com.h6ah4i.android.music_visualizer.overlay_controls.CoverArtThumbnailLayer;
import com.h6ah4i.android.music_visualizer.overlay_controls.ControlBarListener;
import com.h6ah4i.android.music_visualizer.overlay_controls.MediaControlBar;
import com.h6ah4i.android.music_visualizer.overlay_controls.MediaInfoLayer;
import com.h6ah4i.android.music_visualizer.preference.groups.LiveWallpaperPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.settings.AppState;
import com.h6ah4i.android.music_visualizer.preference.settings.GeneralPreferences;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.compat.ActionBarHelper;
import com.h6ah4i.android.utils.DelayedProcess;
import com.h6ah4i.android.utils.ViewCleaner;
import com.h6ah4i.android.metadata.TrackMetadata;

/**
 * Coordinates an activity's media info, control bar, cover art and thumbnail layers: their
 * visibility, timed hiding and positions. destroy releases all of them.
 */
public final class OverlayManager implements Action {

	/**
	 * Reused across showWithDelay calls while the delay stays the same; cancelDelayedTask stops it
	 * but keeps it.
	 */
	private DelayedProcess delayedTask;
	private Activity activity;
	/**
	 * Read by the listeners and DelayedShowTask instead of holding this directly; it is null after
	 * destroy.
	 */
	OverlayManager self = this;
	public boolean fullscreen;
	public boolean visible;
	/**
	 * When true, the full cover art layer shows and isVisible reports false whatever visible
	 * holds.
	 */
	public boolean suppressed;

	/**
	 * While true, updateLayoutParams returns without touching any layout.
	 */
	public boolean layoutInProgress;
	public OverlayLayoutHelper overlayLayout;
	public MediaInfoLayer mediaInfoLayer;

	public MediaControlBar mediaControlBar;

	public CoverArtLayer coverArtLayer;

	public CoverArtThumbnailLayer coverArtThumbnailLayer;

	/**
	 * Given to the thumbnail layer; its hide and refresh requests suppress the overlay or rerun
	 * layout.
	 */
	public CoverArtListener thumbnailListener;

	/**
	 * Given to the full cover art layer; its show request clears suppression.
	 */
	public ControlBarListener coverArtListener;

	public boolean mediaInfoAvailable;
	public int textSize;
	public int thumbnailSize;

	public OverlayManager(Activity activity) {
		// initialize default values
		this.fullscreen = false;
		this.visible = false;
		this.suppressed = false;
		this.mediaInfoAvailable = false;
		// -1 marks a size not yet set; views receive a size only when it is 0 or more.
		this.textSize = -1;
		this.thumbnailSize = -1;

		this.thumbnailListener = new CoverArtEventHandler(this);
		this.coverArtListener = new ControlBarEventHandler(this);

		this.activity = activity;
		this.overlayLayout = new OverlayLayoutHelper(activity);
	}

	private static OverlayManager getSelf(OverlayManager manager) {
		return manager.self;
	}

	private void scheduleDelayedTask(int delayMillis, boolean animate) {
		if (delayedTask == null || delayedTask.delay != delayMillis) {
			delayedTask = new DelayedShowTask(this, delayMillis, animate);
		}
	}

	private void setVisibilityState(ActionBarHelper state) {
		overlayLayout.visibilityState = state;
	}

	private static void applySuppressed(OverlayManager manager, boolean suppressed) {
		manager.setSuppressed(suppressed);
	}

	private static void applyVisibility(OverlayManager manager, boolean visible, boolean undelayed) {
		manager.setVisibleAnimated(visible, undelayed);
	}

	/**
	 * The flag picks the animated show or hide, and false switches the layer at once. A null
	 * layer, such as a released thumbnail, is skipped.
	 */
	private static void applyControlVisibility(AnimatedOverlayLayout layer, boolean visible, boolean undelayed) {
		if (layer != null) {
			if (undelayed) {
				if (visible) {
					layer.showAnimated();
				} else {
					layer.hideAnimated();
				}
			} else {
				if (visible) {
					layer.show();
				} else {
					layer.hide();
				}
			}
		}
		return;
	}

	/**
	 * Uses substring tests, so "top|right" gives 1|8 = 9, while "center" or null gives 0, which
	 * leaves the thumbnail with no parent alignment.
	 */
	private static int parseAlignment(String alignment) {
		int position = 0;

		if (alignment != null) {
			if (alignment.contains("top")) {
				position |= OverlayLayoutHelper.POSITION_TOP;
			}
			if (alignment.contains("bottom")) {
				position |= OverlayLayoutHelper.POSITION_BOTTOM;
			}
			if (alignment.contains("left")) {
				position |= OverlayLayoutHelper.POSITION_LEFT;
			}
			if (alignment.contains("right")) {
				position |= OverlayLayoutHelper.POSITION_RIGHT;
			}
		}

		return position;
	}

	public static int visibilityOf(boolean visible) {
		// Hidden layers use GONE, so they take no space in the RelativeLayout.
		return visible ? View.VISIBLE : View.GONE;
	}

	private void updateMediaInfo(TrackMetadata metadata) {
		// Default metadata counts as none: the layer is cleared and mediaInfoAvailable becomes
		// false.
		if (metadata == null || metadata.equals(TrackMetadata.DEFAULT)) {
			setMediaInfo((TrackMetadata) null);
			this.mediaInfoAvailable = false;
			return;
		}

		setMediaInfo(metadata);
		this.mediaInfoAvailable = true;
	}

	private void updateTextSize(int textSize) {
		if (this.textSize == textSize)
			return;

		this.textSize = textSize;

		if (mediaInfoLayer != null) {
			mediaInfoLayer.setTextSize(textSize);
		}
	}

	private void updateThumbnailSize(int thumbnailSize) {
		if (this.thumbnailSize == thumbnailSize)
			return;

		this.thumbnailSize = thumbnailSize;

		if (coverArtThumbnailLayer != null) {
			coverArtThumbnailLayer.setThumbnailImageSize(thumbnailSize);
		}

		// Media info may be anchored beside the thumbnail, so a size change is followed by a
		// layout pass.
		updateLayoutParams();
	}

	private void showOverlay(boolean keepVisible) {
		// Keeping the overlay visible also writes the visible preference, so later reads of it
		// agree.
		if (keepVisible) {
			visible = true;
			setMediaInfoLayerVisiblePreference(true);
		}

		refreshLayers(true);
	}

	private void updateNegativeTextColor(boolean negativeTextColorEnabled) {
		if (mediaInfoLayer != null) {
			mediaInfoLayer.setNegativeTextColorMode(negativeTextColorEnabled);
		}
	}

	private void initViews(boolean fullscreen) {
		// application settings
		this.fullscreen = fullscreen;
		this.visible = isMediaInfoLayerVisiblePreference();

		mediaInfoLayer = (MediaInfoLayer) findViewSafe(R.id.mediaInfoLayer);
		boolean mediaInfoVisible = isVisible();
		mediaInfoLayer.setVisibility(visibilityOf(mediaInfoVisible));
		mediaControlBar = (MediaControlBar) findViewSafe(R.id.mediaControlBar);

		if (textSize >= 0) {
			mediaInfoLayer.setTextSize(textSize);
		}

		// The cover art preference decides whether the cover art views are found or inflated, or
		// else released.
		boolean enabled = isCoverArtEnabled();
		if (enabled) {
			ensureCoverArtViews();
		} else {
			releaseCoverArtViews();
		}

		// The helper has to see the current views before any layout pass; a released thumbnail is
		// passed in as null.
		overlayLayout.mediaInfo = mediaInfoLayer;
		overlayLayout.coverArtThumbnail = coverArtThumbnailLayer;

		// updateLayoutParams returns early while the flag is set, so these two calls only apply
		// top padding and layer visibility; layout rules wait for a later pass.
		layoutInProgress = true;
		updateTopPadding();
		refreshLayers(false);
		layoutInProgress = false;
	}

	private void setLayoutInProgress(boolean layoutInProgress) {
		this.layoutInProgress = layoutInProgress;
	}

	private void setExpandedState(boolean expanded) {
		if (overlayLayout.expanded != expanded) {
			overlayLayout.expanded = expanded;
		}
	}

	private boolean isSuppressed() {
		return suppressed;
	}

	/**
	 * Returns true when the full cover art layer was showing and has been dismissed by clearing
	 * suppression, and false when it was not showing.
	 */
	private boolean hideCoverArtIfShown() {
		boolean coverArtShown = (coverArtLayer != null ? coverArtLayer.isShown()
				: false);

		if (coverArtShown) {
			setSuppressed(false);
			return true;
		}

		return false;
	}

	private MusicVisualizerApplication getApp() {
		return (MusicVisualizerApplication) this.activity
				.getApplicationContext();
	}

	private void findMediaInfoViews() {
		mediaInfoLayer = (MediaInfoLayer) findViewSafe(R.id.mediaInfoLayer);
		mediaInfoLayer.setVisibility(visibilityOf(isVisible()));
		mediaControlBar = (MediaControlBar) findViewSafe(R.id.mediaControlBar);

		if (textSize >= 0) {
			mediaInfoLayer.setTextSize(textSize);
		}
	}

	private boolean isCoverArtShown() {
		return (coverArtLayer != null ? coverArtLayer.isShown() : false);
	}

	private static void emptyHook() {
		return;
	}

	private boolean isCoverArtEnabled() {
		return getPreferenceContainer().generalPreferences.isDisplayCoverArt();
	}

	/**
	 * Each layer is looked up first and inflated from its ViewStub only when absent, so repeated
	 * calls reuse existing views. The full cover art layer shows when suppressed, and the
	 * thumbnail follows isVisible.
	 */
	private void ensureCoverArtViews() {
		if (coverArtLayer == null) {
			// find coverArtLayer;
			View view = findViewSafe(R.id.coverArtLayer);
			if (view == null) {
				view = ((ViewStub) findViewSafe(R.id.stub_coverArtLayer))
						.inflate();
			}
			coverArtLayer = (CoverArtLayer) view;
			coverArtLayer.setListener(coverArtListener);
			coverArtLayer.setVisibility(visibilityOf(suppressed));
		}

		if (coverArtThumbnailLayer == null) {
			// find thumbnailLayer;
			View view = findViewSafe(R.id.coverArtThumbnailLayer);
			if (view == null) {
				view = ((ViewStub) findViewSafe(R.id.stub_coverArtThumbnailLayer))
						.inflate();
			}
			coverArtThumbnailLayer = (CoverArtThumbnailLayer) view;
			coverArtThumbnailLayer.setListener(thumbnailListener);
			coverArtThumbnailLayer.setVisibility(visibilityOf(isVisible()));

			if (thumbnailSize >= 0) {
				coverArtThumbnailLayer.setThumbnailImageSize(thumbnailSize);
			}
		}
	}

	private int getDelayMillis() {
		GeneralPreferences prefs = getPreferenceContainer().generalPreferences;
		// The preference is in seconds, so 5 gives 5000 ms.
		int delay = prefs.preferences.getInt(
				prefs.autoMetadataDisplayDurationKey,
				prefs.defaultAutoMetadataDisplayDuration) * 1000;
		return delay;
	}

	private void updateDelayedVisibility() {
		if (mediaInfoAvailable) {
			// When the visible preference is set, a delay of -1 keeps the overlay shown with no
			// timer. Otherwise the overlay shows now and hides after the configured delay. Without
			// media info, it hides at once.
			int delay = (isMediaInfoLayerVisiblePreference() ? -1 : getDelayMillis());
			showWithDelay(true, true, delay);
		} else {
			showWithDelay(false, false, 0);
		}
	}

	private void refreshVisibility() {
		// Toggles the saved preference and the overlay together, cancelling any pending hide first
		// so it can't undo the toggle.
		cancelDelayedTask();

		boolean visible = !isMediaInfoLayerVisiblePreference();

		setMediaInfoLayerVisiblePreference(visible);
		setVisibleAnimated(visible, true);
	}

	public final View findViewSafe(int id) {
		View result = null;
		if (activity != null) {
			result = activity.findViewById(id);
		}
		return result;
	}

	@Override
	public final void destroy() {
		// The timer is cancelled first so DelayedShowTask can't fire while views are being
		// released.
		cancelDelayedTask();

		releaseCoverArtViews();

		ViewCleaner.releaseView(mediaInfoLayer);

		if (overlayLayout != null) {
			overlayLayout.destroy();
			overlayLayout = null;
		}

		thumbnailListener = null;

		mediaInfoLayer = null;
		activity = null;
		// Clearing self turns later listener and timer callbacks into no-ops.
		self = null;
	}

	public final void setMediaInfo(TrackMetadata trackMetadata) {
		if (mediaInfoLayer != null) {
			mediaInfoLayer.setMediaInfo(trackMetadata);
		}
	}

	/**
	 * Null gives position 0, and layout runs only when the parsed position differs from the stored
	 * one.
	 */
	public final void setAlignment(String gravity) {
		int position = 0;
		boolean updated = false;

		if (gravity != null) {
			position = parseAlignment(gravity);
		}

		if (overlayLayout.coverArtPosition != position) {
			overlayLayout.coverArtPosition = position;
			updated = true;
		}

		if (updated) {
			updateLayoutParams();
		}

		return;
	}

	/**
	 * Suppressing shows the full cover art layer and also sets visible and its preference to true,
	 * so lifting suppression brings media info and the thumbnail back. Example: suppress, then
	 * unsuppress, and isVisible goes false, then true.
	 */
	public final void setSuppressed(boolean suppressed) {
		if (this.suppressed == suppressed)
			return;

		this.suppressed = suppressed;

		if (coverArtLayer != null) {
			coverArtLayer.setShown(suppressed, true);
		}

		if (suppressed) {
			this.visible = true;
			setMediaInfoLayerVisiblePreference(true);
		}

		refreshLayers(true);
	}

	/**
	 * Does nothing when the value is unchanged, so refreshLayers runs only on a real change.
	 */
	public final void setVisibleAnimated(boolean visible, boolean animated) {
		if (this.visible == visible)
			return;

		this.visible = visible;

		refreshLayers(animated);
	}

	/**
	 * A delay of 0 forces a hide, and a negative delay applies visible with no timer. A positive
	 * delay with visible true shows now and starts DelayedShowTask, which hides later. A reused
	 * task keeps the animate flag it was built with.
	 */
	public final void showWithDelay(boolean visible, boolean animated,
			int delayMillis) {
		cancelDelayedTask();

		if (delayMillis == 0) {
			visible = false;
		}

		if (delayMillis <= 0 || !visible) {
			setVisibleAnimated(visible, animated);
			return;
		} else {
			setVisibleAnimated(true, animated);
			if (delayedTask == null || delayedTask.delay != delayMillis) {
				delayedTask = new DelayedShowTask(this, delayMillis, animated);
			}

			delayedTask.start();
		}
	}

	/**
	 * Stored without a layout pass; it takes effect on the next updateLayoutParams.
	 */
	public final void setBottomExtraMargin(int extraMargin) {
		if (overlayLayout.bottomExtraMargin != extraMargin) {
			overlayLayout.bottomExtraMargin = extraMargin;
		}
	}

	public final boolean isVisible() {
		return (suppressed ? false : visible);
	}

	public final LiveWallpaperPreferenceSet getPreferenceContainer() {
		MusicVisualizerApplication application = (MusicVisualizerApplication) activity
				.getApplicationContext();
		return application.getSettingsStore();
	}

	/**
	 * The parameter is the animate flag for both layers. Layers are switched before the layout
	 * pass, which reads the thumbnail's visibility to place media info.
	 */
	public final void refreshLayers(boolean forceShow) {
		boolean visible = isVisible();
		applyControlVisibility(mediaInfoLayer, visible, forceShow);
		applyControlVisibility(coverArtThumbnailLayer, visible, forceShow);
		updateLayoutParams();
	}

	public final void updateLayoutParams() {
		// Skipped during initViews and until both the thumbnail and the control bar exist.
		if (layoutInProgress == false && coverArtThumbnailLayer != null
				&& mediaControlBar != null) {
			OverlayLayoutHelper layout = overlayLayout;
			// The bottom extra margin applies only while the control bar's undelayed visibility is
			// VISIBLE.
			boolean bottomMarginEnabled = (mediaControlBar
					.getUndelayedVisibility() == View.VISIBLE);

			if (layout.bottomMarginEnabled != bottomMarginEnabled) {
				layout.bottomMarginEnabled = bottomMarginEnabled;
			}

			CoverArtThumbnailLayer thumbnail = layout.coverArtThumbnail;

			// This is the same pass as OverlayLayoutHelper.applyLayoutParams: edge alignment from
			// the position bits, then margins.
			if (thumbnail != null) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumbnail
						.getLayoutParams();
				int position = layout.coverArtPosition;
				OverlayLayoutHelper.clearRules(lp);
				OverlayLayoutHelper.resetMargins(lp);
				switch (position & OverlayLayoutHelper.VERTICAL_MASK) {
				case OverlayLayoutHelper.POSITION_BOTTOM:
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					break;
				case OverlayLayoutHelper.POSITION_TOP:
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					break;
				default:
					break;
				}
				switch (position & OverlayLayoutHelper.HORIZONTAL_MASK) {
				case OverlayLayoutHelper.POSITION_RIGHT:
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					break;
				case OverlayLayoutHelper.POSITION_LEFT:
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					break;
				default:
					break;
				}
				layout.applyMarginRules(lp, position);
				thumbnail.setLayoutParams(lp);
			}

			MediaInfoLayer mediaInfo = layout.mediaInfo;
			if (mediaInfo != null) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaInfo
						.getLayoutParams();
				int position = layout.coverArtPosition;
				CoverArtThumbnailLayer thumbnail2 = layout.coverArtThumbnail;
				OverlayLayoutHelper.clearRules(lp);
				OverlayLayoutHelper.resetMargins(lp);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				// Example: TOP_RIGHT (9) gives 9&3=1 and 9&12=8, so media info keeps its left
				// alignment and is bounded by LEFT_OF the thumbnail.
				if (thumbnail2 != null
						&& thumbnail2.getVisibility() == View.VISIBLE) {
					switch (position & OverlayLayoutHelper.VERTICAL_MASK) {
					case OverlayLayoutHelper.POSITION_TOP:
						switch (position & OverlayLayoutHelper.HORIZONTAL_MASK) {
						case OverlayLayoutHelper.POSITION_LEFT:
							lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
							lp.addRule(RelativeLayout.RIGHT_OF, thumbnail2.getId());
							break;
						case OverlayLayoutHelper.POSITION_RIGHT:
							lp.addRule(RelativeLayout.LEFT_OF, thumbnail2.getId());
							break;
						default:
							break;
						}
						break;
					default:

						break;
					}
				}
				layout.applyMarginRules(lp, position);
				mediaInfo.setLayoutParams(lp);
			}
		}
	}

	public final void setMediaInfoLayerVisiblePreference(boolean enabled) {
		// Persisted through AppState and read back by isMediaInfoLayerVisiblePreference.
		AppState prefs = getPreferenceContainer().appState;
		prefs.setMediaInfoLayerVisible(enabled);
	}

	public final void releaseCoverArtViews() {
		// The listener is removed before hiding and the field is nulled, so ensureCoverArtViews
		// will look the view up or inflate it again.
		if (coverArtLayer != null) {
			coverArtLayer.setListener(null);
			coverArtLayer.hide();
			ViewCleaner.releaseView(coverArtLayer);
			coverArtLayer = null;
		}
		if (coverArtThumbnailLayer != null) {
			coverArtThumbnailLayer.setListener(null);
			coverArtThumbnailLayer.hide();
			ViewCleaner.releaseView(coverArtThumbnailLayer);
			coverArtThumbnailLayer = null;
		}
	}

	public final void cancelDelayedTask() {
		if (delayedTask != null) {
			delayedTask.cancel();
		}
	}

	public final boolean isMediaInfoLayerVisiblePreference() {
		AppState prefs = getPreferenceContainer().appState;

		boolean result = prefs.preferences.getBoolean(
				prefs.mediaInfoLayerVisibleKey,
				prefs.defaultMediaInfoLayerVisible);

		return result;
	}

	public final void updateTopPadding() {
		int topPadding = 0;
		// The action bar height is read only on API 11 and later; older versions use 0.
		if (Build.VERSION.SDK_INT >= 11) {
			topPadding = ActionBarUtils.getActionBarSize(activity);
		}

		if (coverArtLayer != null) {
			// In fullscreen, the cover art layer gets no extra top padding, but the thumbnail and
			// media info top margin still uses the height.
			coverArtLayer.setExtraTopPadding(fullscreen ? 0 : topPadding);
		}

		overlayLayout.topExtraMargin = topPadding;
		updateLayoutParams();
	}
}
