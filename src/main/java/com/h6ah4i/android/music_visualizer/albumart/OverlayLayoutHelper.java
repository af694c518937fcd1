/*
 * Positions the cover art thumbnail and media info views inside a RelativeLayout from a bit-flag
 * position. It adds extra bottom margin while the control bar shows and extra top margin under a
 * visible action bar. The thumbnail is aligned to the parent edges named by the flags. Media info
 * stays at the top left unless a visible thumbnail sits at the top, in which case it is placed
 * beside it. The margin and position fields are package-visible, so OverlayManager writes them
 * directly and runs an equivalent layout pass itself.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.compat.ActionBarHelper;
import com.h6ah4i.android.music_visualizer.overlay_controls.CoverArtThumbnailLayer;
import com.h6ah4i.android.music_visualizer.overlay_controls.MediaInfoLayer;

/**
 * Holds the overlay position and margin state and the views it lays out. destroy drops
 * all of these references.
 */
public final class OverlayLayoutHelper implements Action {
	// Position flags: top/bottom in the vertical bits, left/right in the horizontal bits
	public static final int POSITION_TOP = 1;
	public static final int POSITION_BOTTOM = 2;
	public static final int POSITION_LEFT = 4;
	public static final int POSITION_RIGHT = 8;
	/**
	 * Each mask isolates one axis: position & 3 gives 1 or 2 for top or bottom, and position & 12
	 * gives 4 or 8 for left or right. A value with both bits of an axis set (3 or 12) matches no
	 * case, so that axis gets no alignment.
	 */
	public static final int VERTICAL_MASK = 3;
	public static final int HORIZONTAL_MASK = 12;
	/**
	 * TOP_LEFT is 1|4 and TOP_RIGHT is 1|8; the defaults mean top left for the cover art and top
	 * right for the thumbnail.
	 */
	public static final int TOP_LEFT = 5;
	public static final int TOP_RIGHT = 9;
	public static final int DEFAULT_COVER_ART_POSITION = 5;
	public static final int DEFAULT_THUMBNAIL_POSITION = 9;
	/**
	 * Supplies the action bar whose showing state gates the top extra margin; while this is null,
	 * no top margin is added.
	 */
	public ActionBarHelper visibilityState;
	public CoverArtThumbnailLayer coverArtThumbnail;
	public MediaInfoLayer mediaInfo;
	private Context context;

	public OverlayLayoutHelper(Context context) {
		this.context = context;
	}

	/**
	 * When true, the top extra margin is skipped even if the action bar is showing.
	 */
	public boolean expanded = false;
	int coverArtPosition = DEFAULT_COVER_ART_POSITION;
	/**
	 * Added to the bottom margin of bottom-positioned views, but only while bottomMarginEnabled is
	 * set.
	 */
	int bottomExtraMargin = 0;
	boolean bottomMarginEnabled = false;
	/**
	 * Added to the top margin of top-positioned views; OverlayManager sets it to the action bar
	 * height.
	 */
	int topExtraMargin = 0;

	/**
	 * Margins are zeroed before each pass because applyMarginRules adds with +=, so repeated
	 * passes don't pile up margin.
	 */
	static void resetMargins(RelativeLayout.LayoutParams lp) {
		lp.topMargin = 0;
		lp.bottomMargin = 0;
		lp.leftMargin = 0;
		lp.rightMargin = 0;
	}

	private void setVisibilityState(ActionBarHelper visibilityState) {
		this.visibilityState = visibilityState;
	}

	private void setCoverArtThumbnail(CoverArtThumbnailLayer thumbnail) {
		this.coverArtThumbnail = thumbnail;
	}

	private void setMediaInfo(MediaInfoLayer mediaInfo) {
		this.mediaInfo = mediaInfo;
	}

	/**
	 * Returns true only when the value changed, so a caller can skip a layout pass for a repeated
	 * value.
	 */
	private boolean setCoverArtPosition(int position) {
		if (coverArtPosition == position)
			return false;
		coverArtPosition = position;
		return true;
	}

	private boolean setExpanded(boolean expanded) {
		if (this.expanded == expanded)
			return false;
		this.expanded = expanded;
		return true;
	}

	private int getCoverArtPosition() {
		return coverArtPosition;
	}

	/**
	 * Removes every alignment and anchoring rule a pass may set, so moving from bottom right to
	 * top left leaves no stale rule behind.
	 */
	static void clearRules(RelativeLayout.LayoutParams lp) {
		clearRule(lp, RelativeLayout.ALIGN_PARENT_BOTTOM);
		clearRule(lp, RelativeLayout.ALIGN_PARENT_TOP);
		clearRule(lp, RelativeLayout.ALIGN_PARENT_LEFT);
		clearRule(lp, RelativeLayout.ALIGN_PARENT_RIGHT);
		clearRule(lp, RelativeLayout.ALIGN_BOTTOM);
		clearRule(lp, RelativeLayout.ALIGN_TOP);
		clearRule(lp, RelativeLayout.ALIGN_LEFT);
		clearRule(lp, RelativeLayout.ALIGN_RIGHT);
		clearRule(lp, RelativeLayout.LEFT_OF);
		clearRule(lp, RelativeLayout.RIGHT_OF);
	}

	private static void clearRule(RelativeLayout.LayoutParams lp, int rule) {
		// In RelativeLayout, a rule value of 0 removes that rule.
		lp.addRule(rule, 0);
	}

	private boolean setBottomExtraMargin(int margin) {
		if (bottomExtraMargin == margin)
			return false;
		bottomExtraMargin = margin;
		return true;
	}

	private boolean setBottomMarginEnabled(boolean enabled) {
		if (bottomMarginEnabled == enabled)
			return false;
		bottomMarginEnabled = enabled;
		return true;
	}

	private void applyLayoutParams() {
		CoverArtThumbnailLayer thumbnail = coverArtThumbnail;
		if (thumbnail != null) {
			// Requires the view's layout params to be RelativeLayout params; the cast throws
			// otherwise.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
			int position = coverArtPosition;
			clearRules(lp);
			resetMargins(lp);
			switch (position & VERTICAL_MASK) {
			case POSITION_BOTTOM:
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			case POSITION_TOP:
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			default:
				break;
			}
			switch (position & HORIZONTAL_MASK) {
			case POSITION_RIGHT:
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			case POSITION_LEFT:
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			default:
				break;
			}
			applyMarginRules(lp, position);
			thumbnail.setLayoutParams(lp);
		}
		MediaInfoLayer mediaInfo = this.mediaInfo;
		if (mediaInfo != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaInfo.getLayoutParams();
			int position = coverArtPosition;
			thumbnail = coverArtThumbnail;
			clearRules(lp);
			resetMargins(lp);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// The thumbnail's own visibility decides adjacency, so a thumbnail that is not VISIBLE
			// leaves media info at the top left.
			if (thumbnail != null && thumbnail.getVisibility() == View.VISIBLE) {
				switch (position & VERTICAL_MASK) {
				case POSITION_TOP:
					switch (position & HORIZONTAL_MASK) {
					// Example: position 5 gives 5&3=1 (top) and 5&12=4 (left), so media info drops
					// its left alignment and sits right of the thumbnail.
					case POSITION_LEFT:
						clearRule(lp, RelativeLayout.ALIGN_PARENT_LEFT);
						lp.addRule(RelativeLayout.RIGHT_OF, thumbnail.getId());
						break;
					case POSITION_RIGHT:
						// Top right keeps ALIGN_PARENT_LEFT and adds LEFT_OF, so media info spans
						// from the left edge up to the thumbnail.
						lp.addRule(RelativeLayout.LEFT_OF, thumbnail.getId());
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			// Media info takes its margins from the thumbnail's position, not from its own top
			// alignment.
			applyMarginRules(lp, position);
			mediaInfo.setLayoutParams(lp);
		}
	}

	private void setTopExtraMargin(int topExtraMargin) {
		this.topExtraMargin = topExtraMargin;
	}

	private static void applyPositionRules(RelativeLayout.LayoutParams lp, int position) {
		switch (position & VERTICAL_MASK) {
		case POSITION_BOTTOM:
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case POSITION_TOP:
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		default:
			break;
		}
		switch (position & HORIZONTAL_MASK) {
		case POSITION_RIGHT:
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case POSITION_LEFT:
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		default:
			break;
		}
		return;
	}

	private void applyCoverArtLayout() {
		CoverArtThumbnailLayer thumbnail = coverArtThumbnail;
		if (thumbnail != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
			int position = coverArtPosition;
			clearRules(lp);
			resetMargins(lp);
			switch (position & VERTICAL_MASK) {
			case POSITION_BOTTOM:
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			case POSITION_TOP:
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			default:
				break;
			}
			switch (position & HORIZONTAL_MASK) {
			case POSITION_RIGHT:
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			case POSITION_LEFT:
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			default:
				break;
			}
			applyMarginRules(lp, position);
			thumbnail.setLayoutParams(lp);
		}
		return;
	}

	private void applyMediaInfoLayout() {
		MediaInfoLayer mediaInfo = this.mediaInfo;
		if (mediaInfo != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaInfo.getLayoutParams();
			int position = coverArtPosition;
			CoverArtThumbnailLayer thumbnail = coverArtThumbnail;
			clearRules(lp);
			resetMargins(lp);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			if (thumbnail != null && thumbnail.getVisibility() == View.VISIBLE) {
				switch (position & VERTICAL_MASK) {
				case POSITION_TOP:
					switch (position & HORIZONTAL_MASK) {
					case POSITION_LEFT:
						clearRule(lp, RelativeLayout.ALIGN_PARENT_LEFT);
						lp.addRule(RelativeLayout.RIGHT_OF, thumbnail.getId());
						break;
					case POSITION_RIGHT:
						lp.addRule(RelativeLayout.LEFT_OF, thumbnail.getId());
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			applyMarginRules(lp, position);
			mediaInfo.setLayoutParams(lp);
		}
		return;
	}

	@Override
	public final void destroy() {
		visibilityState = null;
		coverArtThumbnail = null;
		mediaInfo = null;
		context = null;
	}

	/**
	 * Runs after resetMargins, so the result is exact. For example, a top-positioned view, not
	 * expanded, with the action bar showing and topExtraMargin 96, gets topMargin 96. A position
	 * with neither vertical flag gets no extra margin.
	 */
	final void applyMarginRules(RelativeLayout.LayoutParams lp, int position) {
		switch (position & VERTICAL_MASK) {
		case POSITION_BOTTOM:
			if (bottomMarginEnabled)
				lp.bottomMargin += bottomExtraMargin;
			break;
		case POSITION_TOP:
			if (!expanded) {
				ActionBarHelper state = visibilityState;
				if (state != null && state.actionBar.isShowing())
					lp.topMargin += topExtraMargin;
			}
			break;
		default:
			break;
		}
	}
}
