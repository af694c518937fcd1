/*
 * Adapts an expandable list whose groups come from one group cursor and whose children come from
 * per-group cursors, with section header rows interleaved by a SectionIndexMapper. Every method
 * that takes a group position first converts it with toCursorPosition; a negative result marks a
 * header row, which has no cursor, children or id. The group cursor arrives through the session's
 * LoaderManager from the loader with id loaderIds[0], filtered by the constraint kept in
 * savedState so it survives state saving. initLoaders must run before loader callbacks arrive or
 * filter changes can restart anything, and destroy releases the loaders and drops every reference.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.h6ah4i.android.R;
import com.h6ah4i.android.audio_chooser.data.SectionAlphabetProvider;
import com.h6ah4i.android.audio_chooser.data.SectionIndexMapper;
import com.h6ah4i.android.audio_chooser.data.UnknownTextResolver;
import com.h6ah4i.android.audio_chooser.filter.TextFilterable;
import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.music_visualizer.albumart.BitmapLoader;
import com.h6ah4i.android.utils.StateSaver;

public class AudioChooserCursorTreeAdapterBase extends CursorTreeAdapterBase implements
		LoaderManager.LoaderCallbacks,
		SectionIndexer,
		TextFilterable,
		Action,
		StateSaver {

	/**
	 * Bundle key under which the filter constraint is passed to the filter loader.
	 */
	private static final String constraintKey = "constraint";

	protected AudioChooserFragmentArguments arguments;
	protected boolean thumbnailEnabled;
	protected ContentsSession loaderSource;
	protected ContentLoaderCallbacks listener;
	/**
	 * Loader ids registered by initLoaders, where index 0 is the filter loader; null before
	 * initLoaders and after destroy.
	 */
	protected int[] loaderIds;
	/**
	 * Holds the current filter constraint and is the same object that saveState returns.
	 */
	protected AudioChooserCursorTreeAdapterBase$SavedState savedState;
	protected UnknownTextResolver textNormalizer;

	protected BitmapLoader albumArtLoader;
	protected SectionIndexMapper sectionHelper;

	protected LayoutInflater inflater;
	protected Context context;
	protected int thumbnailWidth;
	protected int thumbnailHeight;

	/**
	 * When set and checked, getChildrenCursor returns null instead of querying a group's children.
	 */
	protected Checkable2 emptyCheck;

	/* ########## Utility methods ########## */

	private static Uri buildAlbumUri(String volumeName, long albumId) {
		return ContentUris.withAppendedId(MediaStore.Audio.Albums.getContentUri(volumeName), albumId);
	}

	/* ########## Public methods ########## */

	public AudioChooserCursorTreeAdapterBase(Context context, Cursor cursorData,
			ContentsSession source, AudioChooserFragmentArguments fragmentInfo) {
		super(cursorData, context);
		initialize(context, source, fragmentInfo);
		// Builds the section mapping for the initial cursor, which calls the subclass's
		// getSectionColumn before the subclass constructor body has run.
		updateSections(cursorData);
	}

	public AudioChooserCursorTreeAdapterBase(Context context, Cursor cursorData, boolean autoRequery,
			ContentsSession source, AudioChooserFragmentArguments fragmentInfo) {
		super(cursorData, context, autoRequery);
		initialize(context, source, fragmentInfo);
		updateSections(cursorData);
	}

	/**
	 * Subclasses return a loader for the children of the group at this adapter position.
	 */
	public android.support.v4.content.AsyncTaskLoader createGroupLoader(int groupPosition) {
		throw new IllegalStateException("must override this method.");
	}

	/**
	 * Subclasses return the loader for the group cursor filtered by statement, which is null when
	 * no constraint is set.
	 */
	public android.support.v4.content.AsyncTaskLoader createFilterLoader(String statement) {
		throw new IllegalStateException("must override this method.");
	}

	// called when a loader is requested
	@Override
	public final android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		if (listener != null)
			listener.onCreateLoader(id, args);

		// args is null when there is no constraint, as built by createLoaderArgs.
		String constraint = (args != null) ? args.getString(constraintKey) : null;

		// Reads loaderIds, so callbacks are only expected after initLoaders. Any other id carries
		// a group position in its low 24 bits: for example, id 0x01000005 masked with ID_MASK
		// gives position 5.
		if (id == loaderIds[0]) {
			return createFilterLoader(constraint);
		} else {
			return createGroupLoader(id & AudioChooserFragmentArguments.ID_MASK);
		}
	}

	// called when a loader has delivered its data
	@Override
	public final void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		Cursor cursorData = (Cursor) data;

		// A cursor that is already closed is handled as no data, which clears the group or child
		// cursor.
		if (cursorData != null && cursorData.isClosed())
			cursorData = null;

		int loaderId = loader.getId();
		if (loaderId == loaderIds[0]) {
			setGroupCursor(cursorData);
		} else {
			setChildCursor(loaderId & AudioChooserFragmentArguments.ID_MASK, cursorData);
		}

		if (listener != null)
			listener.onLoadFinished(loader, cursorData);
	}

	// called when a loader is reset
	@Override
	public final void onLoaderReset(android.support.v4.content.Loader loader) {
		// The listener hears about the reset before the cursor is cleared here.
		if (listener != null)
			listener.onLoaderReset(loader);

		int loaderId = loader.getId();
		if (loaderId == loaderIds[0]) {
			setGroupCursor(null);
		} else {
			setChildCursor(loaderId & AudioChooserFragmentArguments.ID_MASK, null);
		}
	}

	public final void setListener(ContentLoaderCallbacks listener) {
		this.listener = listener;
	}

	public final void initLoaders() {
		// createLoaderIds yields a single id, so only the filter loader is registered; child
		// cursors are fetched in getChildrenCursor instead.
		loaderIds = createLoaderIds();

		if (loaderIds != null) {
			for (int i = 0; i < loaderIds.length; i++) {
				Bundle args = createLoaderArgs(i);
				getLoaderManager().initLoader(loaderIds[i], args, this);
				// initLoader alone would reuse a loader kept from earlier along with its old
				// arguments; restartLoader forces a fresh load with the current constraint.
				getLoaderManager().restartLoader(loaderIds[i], args, this);
			}
		}
	}

	private void releaseLoaders() {
		if (loaderIds != null) {
			for (int i = 0; i < loaderIds.length; i++) {
				getLoaderManager().destroyLoader(loaderIds[i]);
			}

			loaderIds = null;
		}
	}

	@Override
	public final void destroy() {
		// Loaders are destroyed first because getLoaderManager needs loaderSource, which is
		// cleared below; after this the adapter cannot be used again.
		releaseLoaders();

		context = null;
		listener = null;
		inflater = null;
		loaderSource = null;
		albumArtLoader = null;
		arguments = null;
		sectionHelper = null;

		loaderIds = null;
		savedState = null;
		textNormalizer = null;
		emptyCheck = null;
	}

	/**
	 * Type 0 inflates an album row and type 1 a section header. Each view is tagged with its view
	 * holder so bind code can find it through getTag, and any other type throws.
	 */
	protected View createGroupView(Context context, ViewGroup parent, int type) {
		View view = null;

		switch (type) {
			case 0:
				view = inflater
						.inflate(R.layout.expandable_list_item_album, parent, false);
				SimpleItemViewHolder itemVH = new SimpleItemViewHolder(view);
				view.setTag(itemVH);
				break;

			case 1:
				int resId = 0;
				// listHeaderType 1 picks the classic header layout, and every other value picks
				// the simple one.
				switch (arguments.listHeaderType) {
					case 1:
						resId = R.layout.list_item_header_classic;
						break;
					case 2:
					default:
						resId = R.layout.list_item_header_simple;
						break;
				}

				view = inflater.inflate(resId, parent, false);
				SectionHeaderViewHolder sectionVH = new SectionHeaderViewHolder(view);
				sectionVH.headerValue.getBackground().setDither(true);
				view.setTag(sectionVH);
				break;

			default:
				throw new IllegalStateException();
		}

		return view;
	}

	@Override
	protected View createChildView(ViewGroup parent) {
		View view = inflater.inflate(R.layout.expandable_list_item_track, parent, false);
		TrackItemViewHolder vh = new TrackItemViewHolder(view);

		view.setTag(vh);

		return view;
	}

	@Override
	protected final View getUnusedView() {
		throw new IllegalStateException();
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor) {
		// do nothing
	}

	@Override
	protected void bindChildView(View view, Cursor cursor) {
		// do nothing
	}

	/**
	 * The thumbnail size comes from initialize, where large dimensions are halved.
	 */
	protected final void loadAlbumArt(ImageView target, long albumId, Uri artworkUri) {
	    albumArtLoader.loadInto(target, albumId, artworkUri, thumbnailWidth, thumbnailHeight,
				thumbnailEnabled);
	}

	/**
	 * Every subclass must supply the cursor column used to build the section headers.
	 */
	protected String getSectionColumn() {
		throw new IllegalStateException("You must override this method.");
	}

	@Override
	public final Cursor getChildCursor(int groupPosition, int childPosition) {
		// Header rows return null.
		int pos = toCursorPosition(groupPosition);
		return (pos < 0) ? null : super.getChildCursor(pos, childPosition);
	}

	protected final String normalizeText(String text) {
		return textNormalizer.orUnknown(text);
	}

	@Override
	public final void setChildCursor(int groupPosition, Cursor cursor) {
		int pos = toCursorPosition(groupPosition);

		// For a header position, a null cursor (as on loader reset) is ignored, while a real
		// cursor throws.
		if (pos >= 0) {
			super.setChildCursor(pos, cursor);
		} else if (cursor != null) {
			throw new IllegalStateException();
		}
	}

	@Override
	public final void setGroupCursor(Cursor cursor) {
		// The header mapping is rebuilt from the new cursor before the base class takes it, so
		// later position conversions match the new rows.
		refreshSections(cursor);
		super.setGroupCursor(cursor);
	}

	/* ########## TextFilterable interface ########## */

	@Override
	public final boolean isFilterable() {
		return true;
	}

	@Override
	public final void setFilterText(CharSequence text) {
		// A null text clears the filter; the loader restarts only if the trimmed constraint
		// changed.
		applyConstraint((text != null) ? text.toString() : null, false);
	}

	@Override
	public final void clearFilterText() {
		applyConstraint(null, false);
	}

	/* ########## StateSaver interface ########## */

	@Override
	public final Parcelable saveState() {
		// Returns the live state object, not a copy, so later filter changes show up in it.
		return savedState;
	}

	@Override
	public final void restoreState(Parcelable state) {
		// Null input and state of any other type are ignored, leaving the current constraint in
		// place.
		if (state == null)
			return;

		if (state instanceof AudioChooserCursorTreeAdapterBase$SavedState == false)
			return;

		savedState = (AudioChooserCursorTreeAdapterBase$SavedState) state;

		// forceApply restarts the filter loader even when the restored constraint equals the
		// current one.
		applyConstraint(savedState.constraint, true);
	}

	/* ########## Section Indexer ########## */

	@Override
	public Object[] getSections() {
		return sectionHelper.getSections();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return sectionHelper.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionHelper.getSectionForPosition(position);
	}

	/* ########## BaseExpandableListAdapter overrides ########## */

	@Override
	public boolean areAllItemsEnabled() {
		// Reports all items as enabled only when sectionHelper reports no header rows.
		return sectionHelper.hasNoHeaders();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildCursor(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		int pos = toCursorPosition(groupPosition);
		// Header rows report child id 0, as getGroupId reports -1 for them.
		return (pos < 0) ? 0 : super.getChildId(pos, childPosition);
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildTypeCount() {
		return 1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		int pos = toCursorPosition(groupPosition);
		return (pos < 0) ? null : super.getChildView(pos, childPosition, isLastChild,
				convertView, parent);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int pos = toCursorPosition(groupPosition);
		return (pos < 0) ? 0 : super.getChildrenCount(pos);
	}

	@Override
	public final Cursor getGroupCursor(int groupPosition) {
		int pos = toCursorPosition(groupPosition);
		return (pos < 0) ? null : super.getGroupCursor(pos);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupCursor(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// The adapter count comes from sectionHelper instead of the cursor, because header rows
		// are interleaved with cursor rows.
		return sectionHelper.toAdapterPosition(super.getGroupCount());
	}

	@Override
	public long getGroupId(int groupPosition) {
		int pos = toCursorPosition(groupPosition);
		return (pos < 0) ? -1 : super.getGroupId(pos);
	}

	@Override
	public int getGroupType(int groupPosition) {
		return sectionHelper.getViewType(groupPosition);
	}

	@Override
	public int getGroupTypeCount() {
		return sectionHelper.getViewTypeCount();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View v = null;
		int type = getGroupType(groupPosition);

		// A recycled view is reused as is; the count from getGroupTypeCount lets the list return a
		// view of the matching type.
		if (convertView == null) {
			v = createGroupView(context, parent, type);
		} else {
			v = convertView;
		}

		// Header rows get the label of the section at this position; item rows are bound by the
		// base class at the cursor position.
		if (type == 1) {
			SectionHeaderViewHolder vh = (SectionHeaderViewHolder) v.getTag();
			vh.headerValue
					.setText((String) getSections()[getSectionForPosition(groupPosition)]);
		} else {
			v = super.getGroupView(toCursorPosition(groupPosition), isExpanded, v, parent);
		}

		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable only under item rows, never under header rows.
		return sectionHelper.isItemPosition(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		int pos = toCursorPosition(groupPosition);
		// Expand and collapse are not forwarded for header rows, since they have no cursor row.
		if (pos >= 0)
			super.onGroupCollapsed(pos);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		int pos = toCursorPosition(groupPosition);
		if (pos >= 0)
			super.onGroupExpanded(pos);
	}

	/* ########## Misc methods ########## */

	public final void setThumbnailEnabled(boolean enabled) {
		thumbnailEnabled = enabled;
	}

	/* ########## Private methods ########## */

	private static FilterQueryProvider noFilterQueryProvider() {
		return null;
	}

	private void initialize(Context context, ContentsSession source,
			AudioChooserFragmentArguments fragmentInfo) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.loaderSource = source;
		this.arguments = fragmentInfo;

		// Album art is loaded through the session's music controller.
		albumArtLoader = this.loaderSource.musicController;

		// Header rows are inserted only when the fragment arguments ask for a list header type.
		this.sectionHelper = new SectionIndexMapper(arguments.hasListHeader());
		this.savedState = new AudioChooserCursorTreeAdapterBase$SavedState();
		this.textNormalizer = new UnknownTextResolver(context);

		thumbnailWidth = context.getResources().getDimensionPixelSize(
				R.dimen.list_albumart_thumbnail_width);
		thumbnailHeight = context.getResources().getDimensionPixelSize(
				R.dimen.list_albumart_thumbnail_height);

		// If either side is above 128 pixels, both sides are halved and the ratio is kept: 200 by
		// 150 becomes 100 by 75, while 128 by 128 stays unchanged.
		if (thumbnailWidth > 128 || thumbnailHeight > 128) {
			// if thumbnail is too large, resize it half
			thumbnailWidth /= 2;
			thumbnailHeight /= 2;
		}
	}

	private void onCursorLoaded(android.support.v4.content.Loader loader, Cursor cursorData) {
		if (cursorData != null && cursorData.isClosed())
			cursorData = null;

		int loaderId = loader.getId();
		if (loaderId == loaderIds[0]) {
			setGroupCursor(cursorData);
		} else {
			setChildCursor(loaderId & AudioChooserFragmentArguments.ID_MASK, cursorData);
		}

		if (listener != null)
			listener.onLoadFinished(loader, cursorData);
	}

	private void bindSectionHeader(View view, int groupPosition) {
		SectionHeaderViewHolder vh = (SectionHeaderViewHolder) view.getTag();
		vh.headerValue.setText((String) getSections()[getSectionForPosition(groupPosition)]);
	}

	private boolean applyConstraint(String statement, boolean forceApply) {
		String constraint = null;

		// Trims the statement; null, empty or whitespace-only input becomes a null constraint,
		// meaning no filter.
		if (statement != null && TextUtils.isEmpty(statement.trim()) == false) {
			constraint = statement.trim();
		}

		String prevConstraint = savedState.constraint;

		boolean changeConstraint = false;

		// The constraint counts as changed when forced, when a filter appears where there was
		// none, or when an existing filter differs. For example, "abc" followed by " abc " is no
		// change, while "abc" followed by "" changes it to null.
		if (forceApply || (prevConstraint == null && constraint != null)
				|| (prevConstraint != null && !prevConstraint.equals(constraint))) {

			changeConstraint = true;
			// Stored even when no loaders are running yet, so a later initLoaders picks it up
			// through createLoaderArgs.
			savedState.constraint = constraint;
		} else {
			changeConstraint = false;
		}

		if (changeConstraint) {
			// Without loaders nothing restarts, and false is returned even though the constraint
			// was stored.
			if (loaderIds != null) {
				int filterLoaderId = loaderIds[0];
				Bundle args = createLoaderArgs(0);
				getLoaderManager().restartLoader(filterLoaderId, args, this);
				return true;
			}
		}
		return false;
	}

	/**
	 * Only index 0, the filter loader, gets arguments, and only when a constraint exists;
	 * otherwise the result is null.
	 */
	private Bundle createLoaderArgs(int id) {
		Bundle args = null;
		String constraint = savedState.constraint;

		if (id == 0) {
			if (constraint != null) {
				args = new Bundle();
				args.putString(constraintKey, constraint);
			}
		}
		return args;
	}

	private int toCursorPosition(int groupPosition) {
		// Converts an adapter group position, which counts header rows, into a cursor position;
		// the methods here treat a negative result as a header row.
		return sectionHelper.getPositionInSection(groupPosition);
	}

	private int toSectionPosition(int cursorPosition) {
		// The reverse mapping, from a cursor position to an adapter position.
		return sectionHelper.getListPosition(cursorPosition);
	}

	protected void updateSections(Cursor c) {
		if (c != null) {
			// The cursor is moved to its first row before the mapper reads it.
			c.moveToFirst();
		}

		// getSectionColumn is called here, including from the constructor, so it must not rely on
		// subclass fields.
		sectionHelper.setCursor(
				c,
				getSectionColumn(),
				SectionAlphabetProvider.getSectionAlphabet(context));
	}

	private void refreshSections(Cursor c) {
		updateSections(c);
	}

	private LoaderManager getLoaderManager() {
		return loaderSource.loaderManager;
	}

	private int[] createLoaderIds() {
		return new int[] {
			arguments.loaderId
		};
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// Reuses the cached child cursor for this group while its wrapper is still valid.
		int cursorPosition = groupCursor.getPosition();

		CursorWrapper wrapper = super.getChildrenCursorWrapper(cursorPosition);

		if (wrapper != null && wrapper.isValid()) {
			return wrapper.cursor;
		}

		Cursor cursor = null;
		// Otherwise a new group loader runs synchronously on the calling thread via
		// loadInBackground. The position is converted back to an adapter position because
		// createGroupLoader expects one. When emptyCheck is checked, no query runs and null is
		// returned.
		if (emptyCheck == null || !emptyCheck.isChecked()) {
			android.support.v4.content.AsyncTaskLoader loader = createGroupLoader(toSectionPosition(cursorPosition));
			cursor = (Cursor) loader.loadInBackground();
		}
		return cursor;
	}

	private void setEmptyCheck(Checkable2 emptyCheck) {
		this.emptyCheck = emptyCheck;
	}
}
