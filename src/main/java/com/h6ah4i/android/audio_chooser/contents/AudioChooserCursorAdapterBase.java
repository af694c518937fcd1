/*
 * A list adapter base that shows cursor rows, optionally broken up by section header rows, and
 * loads them through LoaderManager. startLoaders takes ids from getLoaderIds and starts each
 * loader. onCreateLoader hands the stored filter text to createLoader, which subclasses supply.
 * onLoadFinished passes the cursor to swapCursor, which rebuilds the SectionIndexMapper before the
 * base adapter takes the cursor. List positions go through the mapper, so counts, items, ids and
 * views all include header rows. The filter text lives in the SavedState object for
 * saveState/restoreState, and destroy stops the loaders and drops the adapter's references.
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
import android.support.v4.content.Loader;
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

public class AudioChooserCursorAdapterBase
extends android.support.v4.widget.CursorAdapter
implements 
    LoaderManager.LoaderCallbacks, 
    SectionIndexer, 
    TextFilterable,
    Action,
    StateSaver
{
    private final static String CONSTRAINT_KEY = "constraint";
        
    /**
     * Appends the album id to the volume's Albums content URI, so album 42 gets "/42" added to
     * that URI.
     */
    protected final static Uri buildAlbumArtUri(String volumeName, long albumId)
    {
        return ContentUris.withAppendedId(MediaStore.Audio.Albums.getContentUri(volumeName), albumId);
    }
    
    private static FilterQueryProvider noFilterQueryProvider() {
        return null;
    }

    /**
     * Set by startLoaders and cleared by destroyLoaders; while null, filter changes are stored but
     * nothing reloads. Index 0 is the only loader that gets the constraint and the one restarted
     * on filter changes.
     */
    protected int[] loaderIds;
    protected SectionIndexMapper sectionMapper;

    protected Context context;
    protected LayoutInflater inflater;
    protected ContentLoaderCallbacks loaderListener;
    protected ContentsSession host;
    protected BitmapLoader albumArtLoader;
    protected AudioChooserFragmentArguments arguments;
    /**
     * Holds the current trimmed filter text; restoreState replaces the whole object.
     */
    protected AudioChooserCursorAdapterBase$SavedState savedState;
    protected UnknownTextResolver textFormatter;

    /**
     * Size in pixels passed to the album art loader; initialize halves both sizes when either one
     * exceeds 128.
     */
    protected int thumbnailWidth;

    protected int thumbnailHeight;

    protected boolean placeholderEnabled;

    public AudioChooserCursorAdapterBase(Context context, Cursor c, int flags,
            ContentsSession host, AudioChooserFragmentArguments fragmentParams) {
        super(context, c, flags);
        // initialize must run before bindCursor, since bindCursor needs sectionMapper and context.
        initialize(context, c, host, fragmentParams);
        bindCursor(c);
    }

    public AudioChooserCursorAdapterBase(Context context, boolean autoRequery,
            ContentsSession host, AudioChooserFragmentArguments fragmentParams) {
        super(context, null, autoRequery);
        initialize(context, null, host, fragmentParams);
        bindCursor(null);
    }

    /**
     * Only loader index 0 with a non-null constraint gets a Bundle; every other case returns null,
     * which onCreateLoader reads as no constraint.
     */
    private Bundle buildLoaderArgs(int index) {
        Bundle args = null;
        String constraint = savedState.constraint;
        
        if (index == 0 && constraint != null) {
            args = new Bundle();
            args.putString(CONSTRAINT_KEY, constraint);
        }
        return args;
    }
    
    /**
     * Looks up the title of the position's section; the view's tag is the HeaderViewHolder that
     * createViewForType attached for type 1.
     */
    private void bindSectionHeader(View view, int position) {
        final int sec = getSectionForPosition(position);
        String title = (String) getSections()[sec];
        HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
        holder.headerValue.setText(title);
    }

    /**
     * Normalises the text, stores it if it changed, and restarts loader 0 with it. Null or ""
     * becomes null, and other text is trimmed, so "  abc " becomes "abc". If "abc" is already
     * stored, nothing happens unless forceChanged is set. Returns true only when a restart was
     * issued. Before startLoaders the text is still stored and false is returned, and startLoaders
     * later passes it on through buildLoaderArgs.
     */
    private boolean applyFilterText(String constraintText, boolean forceChanged) {
        String newConstraintText = !TextUtils.isEmpty(constraintText) ? constraintText.trim() : null;
        String oldConstraintText = savedState.constraint;
        boolean changed = false;

        if ((!forceChanged)
                && ((oldConstraintText == null && newConstraintText == null) || (oldConstraintText != null && oldConstraintText
                        .equals(newConstraintText)))) {
            changed = false;
        } else {
            // The trimmed text is stored, and later comparisons use it.
            savedState.constraint = newConstraintText;

            // reload cursor
            if (loaderIds != null) {
                LoaderManager lm = host.loaderManager;
                int loaderId = loaderIds[0];

                // restartLoader drops the running load and calls onCreateLoader again with the new
                // args.
                lm.restartLoader(loaderId, buildLoaderArgs(0), this);
                changed = true;
            }
        }

        return changed;
    }

    private int toCursorPosition(int listPosition) {
        return sectionMapper.getPositionInSection(listPosition);
    }

    private void rebindCursor(Cursor cursor) {
        bindCursor(cursor);
    }

    /**
     * Nulling loaderIds makes repeat calls do nothing and stops applyFilterText from restarting
     * loaders.
     */
    private void destroyLoaders() {
        if (loaderIds != null) {
            LoaderManager lm = host.loaderManager;
            for (int id : loaderIds)
                lm.destroyLoader(id);
            loaderIds = null;
        }
    }

    /**
     * Subclasses must override this; constraintText is null when no filter is set.
     */
    public android.support.v4.content.AsyncTaskLoader createLoader(
            final String constraintText) {
        throw new IllegalStateException("must override this method");
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (loaderListener != null)
            loaderListener.onCreateLoader(id, args);

        // args is null for loaders other than index 0 or when no filter is set, and then the
        // constraint is null.
        String constraint = args != null ? args.getString(CONSTRAINT_KEY) : null;

        return createLoader(constraint);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        throw new IllegalStateException();
    }
     
    /**
     * Type 0 is a song row and type 1 is a section header. A header uses the classic layout when
     * listHeaderType is 1 and the simple layout otherwise. Any other type throws.
     */
    protected View createViewForType(ViewGroup parent, int viewType) {
        View view = null;
        
        switch (viewType) {
            // song item
            case 0:
            {
                view = inflater.inflate(R.layout.list_item_normal, parent,
                        false);
                SongItemViewHolder holder = new SongItemViewHolder(view);
                view.setTag(holder);
                break;
            }
            
            // section header
            case 1:
            {
                final int resId;
                
                switch (arguments.listHeaderType) {
                    case 2:
                    default:
                        resId = R.layout.list_item_header_simple;
                        break;
                        
                    case 1:
                        resId = R.layout.list_item_header_classic;
                        break;
                }
                
                view = inflater.inflate(resId, parent,
                        false);
                HeaderViewHolder holder = new HeaderViewHolder(view);
                holder.headerValue.getBackground().setDither(true);
                view.setTag(holder);
                break;
            }
            
            default:
            {
                throw new IllegalStateException();
            }
        }
        
        return view;
    }

    @Override
    public void destroy() {
        destroyLoaders();

        context = null;
        loaderListener = null;
        inflater = null;
        host = null;
        albumArtLoader = null;
        arguments = null;
        sectionMapper = null;
        savedState = null;
        textFormatter = null;
    }
    
    /**
     * host must be assigned before albumArtLoader, which is read from it. Thumbnail example:
     * 160x100 exceeds 128 in width, so both sizes are halved to 80x50.
     */
    protected void initialize(Context context, Cursor c,
            ContentsSession host, AudioChooserFragmentArguments fragmentParams)
    {
        
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.host = host;
        this.arguments = fragmentParams;
        this.albumArtLoader = this.host.musicController;
        this.sectionMapper = new SectionIndexMapper(this.arguments.hasListHeader());
        this.savedState = new AudioChooserCursorAdapterBase$SavedState();
        this.textFormatter = new UnknownTextResolver(context);
        
        thumbnailWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.list_albumart_thumbnail_width);
        thumbnailHeight = context.getResources().getDimensionPixelSize(
                R.dimen.list_albumart_thumbnail_height);
        
        if (thumbnailWidth > 128 || thumbnailHeight > 128) {
            // to reduce bitmap size;
            thumbnailWidth /= 2;
            thumbnailHeight /= 2;
        }
    }

    @Override
    public final void restoreState(Parcelable state) {
        // Other Parcelable types are ignored. forceChanged makes the loader restart with the
        // restored text even when it equals the current one.
        if (state != null && state instanceof AudioChooserCursorAdapterBase$SavedState) {
            this.savedState = (AudioChooserCursorAdapterBase$SavedState) state;
            applyFilterText(this.savedState.constraint, true);
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        if (loaderListener != null)
            loaderListener.onLoaderReset(loader);

        // Going through swapCursor also clears the section mapper, so no header rows remain for
        // the old data.
        swapCursor((Cursor) null);
    }

    public void onLoadFinished(Loader loader,
            Cursor cursor) {
        if (loaderListener != null)
            loaderListener.onLoadFinished(loader, cursor);

        // A cursor that is already closed is treated as no data, leaving an empty list.
        if (cursor != null && cursor.isClosed())
            cursor = null;
        
        swapCursor(cursor);

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onLoadFinished(loader, (Cursor) data);
    }
    
    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        bindView(view, cursor);
    }

    public void bindView(View view, Cursor cursor) {
    }

    protected final void loadAlbumArt(ImageView view, Uri albumUri, long albumID) {
        albumArtLoader.loadInto(view, albumID, albumUri, thumbnailWidth, thumbnailHeight, placeholderEnabled);
    }

    public final void setLoaderListener(ContentLoaderCallbacks loaderListener) {
        this.loaderListener = loaderListener;
    }

    public final void setPlaceholderEnabled(boolean enabled) {
        placeholderEnabled = enabled;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // When no headers exist, every row is an item, so all rows are enabled.
        return sectionMapper.hasNoHeaders();
    }

    @Override
    public Cursor swapCursor(
            Cursor cursor) {
        // The mapper is rebuilt before super.swapCursor notifies observers, so the list is never
        // measured against a mapper that still matches the old cursor.
        bindCursor(cursor);
        return super.swapCursor(cursor);
    }
    
    protected final String formatText(String s) {
        return textFormatter.orUnknown(s);
    }
    
    @Override
    public final void setFilterText(CharSequence constraint) {
        // Unlike restoreState, this does not force a reload, so setting the same text again does
        // nothing.
        applyFilterText(constraint == null ? null : constraint.toString(), false);
    }
    
    protected String getSectionColumn() {
        throw new IllegalStateException("You must override this method.");
    }
    
    @Override
    public final boolean isFilterable() {
        return true;
    }
    
    protected final LoaderManager getLoaderManager() {
        return host.loaderManager;
    }
    
    /**
     * Called from the constructors as well, so subclass overrides of this method and of
     * getSectionColumn run before the subclass's own fields are set. A non-null cursor is moved to
     * its first row before it goes to the mapper.
     */
    protected void bindCursor(Cursor cursor) {
        if (cursor != null)
            cursor.moveToFirst();
        sectionMapper.setCursor(cursor, getSectionColumn(), SectionAlphabetProvider.getSectionAlphabet(context));
    }
    
    @Override
    public final void clearFilterText() {
        applyFilterText(null, false);
    }
    
    protected int[] getLoaderIds() {
        // By default one loader, using the id from the fragment arguments; subclasses may return
        // more, but only the first gets the filter text.
        return new int[] { arguments.loaderId };
    }
    
    /**
     * Calling initLoader and then restartLoader makes each id start a fresh load, even if a loader
     * with that id already exists in the LoaderManager.
     */
    public final void startLoaders() {
        loaderIds = getLoaderIds();
        
        if (loaderIds != null) {
            for (int i = 0; i < loaderIds.length; i++) {
                Bundle loaderArgs = buildLoaderArgs(i);
                host.loaderManager.initLoader(loaderIds[i], loaderArgs, this);
                host.loaderManager.restartLoader(loaderIds[i], loaderArgs, this);
            }
        }
    }
    
    @Override
    public int getCount() {
        // The mapper turns the cursor's row count into a list length that includes header rows.
        return sectionMapper.toListPosition(super.getCount());
    }

    @Override
    public Object getItem(int position) {
        // A negative cursor position means a header row, which has no item, so it returns null
        // here and an id of 0 below.
        final int cursorPosition = toCursorPosition(position);
        return cursorPosition < 0 ? null : super.getItem(cursorPosition);
    }

    @Override
    public long getItemId(int position) {
        final int cursorPosition = toCursorPosition(position);
        return cursorPosition < 0 ? 0L : super.getItemId(cursorPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return sectionMapper.getViewType(position);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return sectionMapper.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionMapper.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return sectionMapper.getSections();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        View v = convertView;

        if (v == null)
            v = createViewForType(parent, viewType);

        // section header
        if (viewType == 1) {
            bindSectionHeader(v, position);
        } else {
            final int cursorPosition = toCursorPosition(position);
            v = cursorPosition < 0 ? null : super.getView(cursorPosition, v,
                    parent);
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        return sectionMapper.getViewTypeCount();
    }

    @Override
    public final Parcelable saveState() {
        return savedState;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only item rows are enabled; header rows cannot be selected.
        return sectionMapper.isItemPosition(position);
    }
}
