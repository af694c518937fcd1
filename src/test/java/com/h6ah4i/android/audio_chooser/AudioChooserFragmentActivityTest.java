/*
 * Drives AudioChooserFragmentActivity under Robolectric over a small media library. setUp installs
 * MediaStoreStandIn, registers the playing-queue content provider and adds three tracks through
 * MainScreenHost. launch opens the chooser on the pages given in its launch args. Helpers idle the
 * main looper so loaders deliver, fetch the current page's list or tree, find dialog fragments by
 * tag, and click their items or OK button. Outcomes are read back from the content resolver as
 * playlist names, queue and media counts, and titles in play order. The tests cover tabs, search,
 * playlist and queue dialogs, drag reordering and swiping, picks, and restoring the last opened
 * page.
 */
package com.h6ah4i.android.audio_chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;

import com.h6ah4i.android.audio_chooser.data.PlaylistEditor;
import com.h6ah4i.android.audio_chooser.fragments.AlbumChooserFragment;
import com.h6ah4i.android.audio_chooser.fragments.ExpandableChooserFragment;
import com.h6ah4i.android.audio_chooser.fragments.PlaylistChooserFragment;
import com.h6ah4i.android.music_visualizer.MainScreenHost;
import com.h6ah4i.android.music_visualizer.MusicVisualizerMainActivity;
import com.h6ah4i.android.music_visualizer.preference.settings.MediaChooserState;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.widget.Draggable;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;
import com.h6ah4i.android.resources.Ids;

import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueProviderContract;
import com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider;
import com.h6ah4i.android.stubs.MediaStoreStandIn;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.stubs.TextToastView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastView.class)
public class AudioChooserFragmentActivityTest {
    /**
     * Blue Sky, Green Field and Red Sun, in that order. Two are by Anna on album First in Pop and
     * one by Bert on Second in Rock, which gives the expected counts of two artists, two albums
     * and two genres.
     */
    private long[] trackIds;

    @Before
    public void setUp() {
        MediaStoreStandIn.install();
        Robolectric.setupContentProvider(MediaPlayingQueueContentProvider.class,
                PlayingQueueProviderContract.AUTHORITY);
        MainScreenHost.bindBuiltInPlayer();
        trackIds = new long[] {
                MainScreenHost.addTrack("Blue Sky", "Anna", "First", "Pop"),
                MainScreenHost.addTrack("Green Field", "Anna", "First", "Pop"),
                MainScreenHost.addTrack("Red Sun", "Bert", "Second", "Rock"),
        };
    }

    @After
    public void releasePlayerControl() {
        // Pairs with bindBuiltInPlayer in setUp, so each test ends without holding player control.
        MainScreenHost.releasePlayerControl();
    }

    private static ActivityController<AudioChooserFragmentActivity> launch(FragmentId... pages) {
        AudioChooserLaunchArgs args = new AudioChooserLaunchArgs();
        // Pages travel as FragmentId ordinals, and the first page given becomes the primary one,
        // so at least one page must be passed.
        args.fragIds = new int[pages.length];
        for (int i = 0; i < pages.length; i++) {
            args.fragIds[i] = pages[i].ordinal();
        }
        args.primaryFragIndex = pages[0].ordinal();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioChooserFragmentActivity.class);
        intent.putExtra(AudioChooserFragmentActivity.EXTRA_LAUNCH_ARGS, args);
        ActivityController<AudioChooserFragmentActivity> controller =
                Robolectric.buildActivity(AudioChooserFragmentActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Lets the loaders' background queries finish and deliver. */
    private static void settle() {
        // Loader queries finish on background threads and post their results back, so the main
        // looper is idled repeatedly with 20 ms sleeps, about 400 ms in all.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static ListView currentList(AudioChooserFragmentActivity activity) {
        settle();
        // The page fragment's list must carry android.R.id.list, or the cast receives null.
        return (ListView) activity.mPagerAdapter.getCurrentFragment().getView()
                .findViewById(android.R.id.list);
    }

    private static void showPage(AudioChooserFragmentActivity activity, FragmentId page) {
        // The result of this call is not used; only its effect on the pager matters here.
        activity.mPagerAdapter.indexOfFragment(page);
        ShadowLooper.idleMainLooper();
    }

    private static ExpandableListView currentTree(AudioChooserFragmentActivity activity) {
        settle();
        return ((ExpandableChooserFragment) activity.mPagerAdapter.getCurrentFragment())
                .getExpandableListView();
    }

    private static AlertDialog dialog(AudioChooserFragmentActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        DialogFragment fragment =
                (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // If no fragment with the tag is shown yet, this fails with a NullPointerException rather
        // than returning null.
        return (AlertDialog) fragment.getDialog();
    }

    private static void chooseItem(AlertDialog dialog, int which) {
        // The position doubles as the item id, and no row view is passed.
        dialog.getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static java.util.List<String> playlistNames() {
        java.util.List<String> names = new java.util.ArrayList<String>();
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, "_id");
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME)));
        }
        c.close();
        return names;
    }

    @Test
    public void tabsListArtistsAlbumsGenresPlaylistsAndQueue() {
        PlaylistEditor editor = new PlaylistEditor(RuntimeEnvironment.getApplication());
        Uri playlist = editor.createPlaylist("external", "Mix");
        editor.addMembersByUri(playlist, trackIds, 2);
        ((MusicVisualizerApplication) RuntimeEnvironment.getApplication()).getPlayingQueue()
                .addByIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackIds);

        AudioChooserFragmentActivity activity = launch(FragmentId.FRAG_ID_ARTISTS,
                FragmentId.FRAG_ID_ALBUMS, FragmentId.FRAG_ID_GENRES,
                FragmentId.FRAG_ID_PLAYLISTS, FragmentId.FRAG_ID_PLAYING_QUEUE).get();

        // The artist tab counts Anna and Bert, and the album tree counts First and Second.
        assertEquals(2, currentList(activity).getAdapter().getCount());
        showPage(activity, FragmentId.FRAG_ID_ALBUMS);
        assertEquals(2, currentTree(activity).getExpandableListAdapter().getGroupCount());
        showPage(activity, FragmentId.FRAG_ID_GENRES);
        assertEquals(2, currentList(activity).getAdapter().getCount());
        showPage(activity, FragmentId.FRAG_ID_PLAYLISTS);
        ExpandableListView playlists = currentTree(activity);
        assertEquals(1, playlists.getExpandableListAdapter().getGroupCount());
        // Child counts follow the count passed to addMembersByUri, here 2; the queue below holds
        // all three tracks.
        assertEquals(2, playlists.getExpandableListAdapter().getChildrenCount(0));
        showPage(activity, FragmentId.FRAG_ID_PLAYING_QUEUE);
        assertEquals(3, currentList(activity).getAdapter().getCount());

        // an artist drills down to that artist's albums; back returns to the artists tab
        showPage(activity, FragmentId.FRAG_ID_ARTISTS);
        ListView artists = currentList(activity);
        // Row 0 is Anna, whose only album is First, so her artist-albums page shows one group.
        artists.performItemClick(artists.getChildAt(0), 0, artists.getAdapter().getItemId(0));
        ShadowLooper.idleMainLooper();
        assertEquals(FragmentId.FRAG_ID_ARTIST_ALBUMS, activity.mPagerAdapter.getCurrentPageId());
        assertEquals(1, currentTree(activity).getExpandableListAdapter().getGroupCount());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(FragmentId.FRAG_ID_ARTISTS, activity.mPagerAdapter.getCurrentPageId());
    }

    @Test
    public void artistRowShowsTheArtOfItsAlbum() throws Exception {
        // Cleo (artist 3) sings only on album First (album 1), whose art is given
        java.io.File art = java.io.File.createTempFile("cover", ".png");
        art.deleteOnExit();
        java.io.FileOutputStream out = new java.io.FileOutputStream(art);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        MainScreenHost.addTrack("Blue Moon", "Cleo", "First", "Pop", null, 180000, art.getPath());

        AudioChooserFragmentActivity activity = launch(FragmentId.FRAG_ID_ARTISTS).get();
        ListView artists = currentList(activity);
        // A second settle gives the album art time to load after the rows exist.
        settle();
        // Cleo sorts after Anna and Bert, so her row is the last one.
        View cleo = artists.getChildAt(artists.getChildCount() - 1);
        android.widget.ImageView cover = (android.widget.ImageView) cleo.findViewById(R.id.imageView_AlbumArt);
        assertTrue(cover.getDrawable() != null);
    }

    @Test
    public void searchFiltersTheCurrentTabAndEmptySearchShowsAll() {
        AudioChooserFragmentActivity activity = launch(FragmentId.FRAG_ID_SONGS).get();
        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu()
                .findItem(Ids.menu_filter).getActionView();

        // Only Red Sun contains "Red"; an empty query restores all three songs.
        search.setQuery("Red", false);
        assertEquals(1, currentList(activity).getAdapter().getCount());

        search.setQuery("", false);
        assertEquals(3, currentList(activity).getAdapter().getCount());
    }

    @Test
    public void playlistsAreCreatedRenamedAndDeletedThroughTheDialogs() {
        AudioChooserFragmentActivity activity = launch(FragmentId.FRAG_ID_SONGS,
                FragmentId.FRAG_ID_PLAYLISTS).get();

        // long press on a song: add to playlist, new playlist, named "Road"
        ListView songs = currentList(activity);
        // Long-presses row 2, Red Sun. Item 2 of the track dialog leads to the playlist chooser,
        // whose item 0 asks for a new playlist.
        songs.getOnItemLongClickListener().onItemLongClick(songs, songs.getChildAt(2), 2,
                songs.getAdapter().getItemId(2));
        chooseItem(dialog(activity, "AudioTrackOperationDialogFragment"), 2);
        chooseItem(dialog(activity, "AddToPlaylistDialogFragment"), 0);
        AlertDialog newPlaylist = dialog(activity, "NewPlaylistDialogFragment");
        ((EditText) newPlaylist.findViewById(Ids.dialog_edittext)).setText("Road");
        clickOk(newPlaylist);
        assertEquals(java.util.Arrays.asList("Road"), playlistNames());

        // a new playlist with an empty name is refused
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(Ids.menu_newPlaylist));
        // OK with the name field left empty must not create a playlist.
        clickOk(dialog(activity, "NewPlaylistDialogFragment"));
        assertEquals(java.util.Arrays.asList("Road"), playlistNames());

        // rename it from the playlists tab
        showPage(activity, FragmentId.FRAG_ID_PLAYLISTS);
        ExpandableListView playlists = currentTree(activity);
        assertEquals(1, playlists.getExpandableListAdapter().getChildrenCount(0));
        // A playlist URI plus the group id opens the playlist operation dialog, where item 2
        // renames and item 3 deletes.
        activity.onUriIdEvent(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                playlists.getExpandableListAdapter().getGroupId(0));
        chooseItem(dialog(activity, "PlaylistOperationDialogFragment"), 2);
        AlertDialog rename = dialog(activity, "ModifyPlaylistDialogFragment");
        ((EditText) rename.findViewById(Ids.dialog_edittext)).setText("Trip");
        clickOk(rename);
        assertEquals(java.util.Arrays.asList("Trip"), playlistNames());

        // and delete it
        activity.onUriIdEvent(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                playlists.getExpandableListAdapter().getGroupId(0));
        chooseItem(dialog(activity, "PlaylistOperationDialogFragment"), 3);
        // Deletion happens only after the confirm dialog's OK.
        clickOk(dialog(activity, "ConfirmDeletePlaylistDialogFragment"));
        assertTrue(playlistNames().isEmpty());
    }

    private static int queueCount() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract.CONTENT_URI,
                null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    @Test
    public void queueIsFilledSavedEditedAndClearedFromTheMenuAndDialogs() {
        AudioChooserFragmentActivity activity = launch(FragmentId.FRAG_ID_SONGS,
                FragmentId.FRAG_ID_PLAYING_QUEUE).get();
        // Called for its settle, so the songs tab has loaded before enqueue-all acts on it.
        currentList(activity);

        // enqueue all songs of the current tab
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(Ids.menu_enqueueAll));
        // Enqueue-all runs on the current tab, adding its three songs.
        clickOk(dialog(activity, "ConfirmEnqueueAllDialogFragment"));
        settle();
        assertEquals(3, queueCount());

        // save the queue as a playlist
        showPage(activity, FragmentId.FRAG_ID_PLAYING_QUEUE);
        assertEquals(3, currentList(activity).getAdapter().getCount());
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(Ids.menu_saveAsPlaylist));
        AlertDialog save = dialog(activity, "SavePlayingQueueAsPlaylistDialogFragment");
        ((EditText) save.findViewById(Ids.dialog_edittext)).setText("Queue");
        clickOk(save);
        assertEquals(java.util.Arrays.asList("Queue"), playlistNames());

        // remove one entry through its long-press dialog
        ListView queue = currentList(activity);
        queue.getOnItemLongClickListener().onItemLongClick(queue, queue.getChildAt(0), 0,
                queue.getAdapter().getItemId(0));
        // Item 1 of the queue entry dialog removes that entry, leaving 2.
        chooseItem(dialog(activity, "PlayingQueueOperationDialogFragment"), 1);
        assertEquals(2, queueCount());

        // clear the rest
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(Ids.menu_clear_playing_queue));
        clickOk(dialog(activity, "ConfirmClearPlayingQueueDialogFragment"));
        assertEquals(0, queueCount());
    }

    private static int mediaCount() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    private static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position,
                list.getAdapter().getItemId(position));
    }

    @Test
    public void enqueueAllAddsEachSongOnceWhenTheScreenTurnsWhileItRuns() {
        ActivityController<AudioChooserFragmentActivity> controller = launch(FragmentId.FRAG_ID_SONGS);
        AudioChooserFragmentActivity activity = controller.get();
        currentList(activity);
        // PausedExecutorService holds the AsyncTask work until runAll, so the enqueue is still
        // pending when the activity is rebuilt. A count of 3 afterwards shows each song was added
        // exactly once.
        PausedExecutorService enqueueThread = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(enqueueThread);

        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(Ids.menu_enqueueAll));
        clickOk(dialog(activity, "ConfirmEnqueueAllDialogFragment"));
        // the screen turns while the retained progress dialog shows
        controller.recreate();
        enqueueThread.runAll();
        settle();
        assertEquals(3, queueCount());
    }

    @Test
    public void longPressDialogsEnqueueRemoveFromPlaylistAndDeleteFiles() {
        PlaylistEditor editor = new PlaylistEditor(RuntimeEnvironment.getApplication());
        long playlistId = ContentUris.parseId(editor.createPlaylist("external", "Mix"));
        editor.addMembers("external", playlistId, trackIds, 2);

        AudioChooserFragmentActivity activity = launch(FragmentId.FRAG_ID_SONGS,
                FragmentId.FRAG_ID_ALBUMS, FragmentId.FRAG_ID_ARTISTS, FragmentId.FRAG_ID_GENRES,
                FragmentId.FRAG_ID_PLAYLISTS).get();
        currentList(activity);

        // album "First" (two songs), artist "Bert" (one), genre "Pop" (two)
        showPage(activity, FragmentId.FRAG_ID_ALBUMS);
        AlbumChooserFragment albums =
                (AlbumChooserFragment) activity.mPagerAdapter.getCurrentFragment();
        // Group 0 is First, and its two songs are enqueued. Bert, artist row 1, adds one more, and
        // Pop, genre row 0, adds two, for five entries, since the queue takes the same song twice.
        albums.onGroupLongClick(currentTree(activity).getExpandableListAdapter().getGroupId(0));
        chooseItem(dialog(activity, "AudioAlbumOperationDialogFragment"), 1);
        assertEquals(2, queueCount());
        showPage(activity, FragmentId.FRAG_ID_ARTISTS);
        longPress(currentList(activity), 1);
        chooseItem(dialog(activity, "ArtistOperationDialogFragment"), 1);
        assertEquals(3, queueCount());
        showPage(activity, FragmentId.FRAG_ID_GENRES);
        longPress(currentList(activity), 0);
        chooseItem(dialog(activity, "GenreOperationDialogFragment"), 1);
        assertEquals(5, queueCount());

        // a playlist entry is removed from its playlist
        showPage(activity, FragmentId.FRAG_ID_PLAYLISTS);
        PlaylistChooserFragment playlists =
                (PlaylistChooserFragment) activity.mPagerAdapter.getCurrentFragment();
        currentTree(activity);
        // Child 0 of the first playlist is removed through item 2 of the entry dialog, leaving one
        // of its two members.
        playlists.onChildLongClick(playlists.getExpandableListView(), 0, 0, 0);
        chooseItem(dialog(activity, "PlaylistEntryOperationDialogFragment"), 2);
        assertEquals(1, editor.getMemberCount("external", playlistId));

        // deleting a song's file removes it from the library and from the queue
        showPage(activity, FragmentId.FRAG_ID_SONGS);
        longPress(currentList(activity), 0);
        // Item 5 asks to delete row 0's file. The library drops to 2 and the queue from 5 to 3, so
        // both queue entries of that song go with it.
        chooseItem(dialog(activity, "AudioTrackOperationDialogFragment"), 5);
        clickOk(dialog(activity, "ConfirmDeleteMediaFileDialogFragment"));
        assertEquals(2, mediaCount());
        assertEquals(3, queueCount());
    }

    @Test
    public void withShowTitlesAPickIsEnqueued() {
        AudioChooserLaunchArgs args = new AudioChooserLaunchArgs();
        args.fragIds = new int[] { FragmentId.FRAG_ID_SONGS.ordinal(),
                FragmentId.FRAG_ID_PLAYING_QUEUE.ordinal() };
        args.primaryFragIndex = FragmentId.FRAG_ID_SONGS.ordinal();
        args.showTitles = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioChooserFragmentActivity.class);
        intent.putExtra(AudioChooserFragmentActivity.EXTRA_LAUNCH_ARGS, args);
        AudioChooserFragmentActivity activity =
                Robolectric.buildActivity(AudioChooserFragmentActivity.class, intent).setup().get();

        ListView songs = currentList(activity);
        // Clicks the rows from last to first; each pick is added to the queue, and the chooser
        // stays open.
        for (int i = 2; i >= 0; i--) {
            songs.performItemClick(songs.getChildAt(i), i, songs.getAdapter().getItemId(i));
        }
        assertEquals(3, queueCount());
        assertTrue(!activity.isFinishing());
    }

    /** The chooser as the main screen's "Choose media" opens it on that page, with the app's default settings. */
    private static AudioChooserFragmentActivity openedFromTheMainScreen(int pageId) {
        MusicVisualizerApplication app = (MusicVisualizerApplication) RuntimeEnvironment.getApplication();
        MediaChooserState state = app.getSettingsStore().mediaChooserState;
        // commit writes the initial page synchronously, so the main activity reads it when it is
        // built next.
        state.preferences.edit().putString(state.initialPageKey, app.getString(pageId)).commit();
        MusicVisualizerMainActivity main = Robolectric.buildActivity(MusicVisualizerMainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_choose_media);
        // Builds the chooser from the intent the main screen started, so it gets the same extras
        // the main screen sends.
        return Robolectric.buildActivity(AudioChooserFragmentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void collectTexts(View view, java.util.List<String> out) {
        // NoAllocTextView is read separately from TextView, and only shown views count, so rows of
        // collapsed groups are skipped.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof NoAllocTextView ? ((NoAllocTextView) view).getText() : null;
        if (text != null && text.length() > 0 && view.isShown()) {
            out.add(text.toString());
        }
        // Depth-first walk, so texts come out in view-tree order, top row first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void everyAlbumExpandsToItsSongsUnderTheAlphabetSeparators() {
        ExpandableListView albums = currentTree(openedFromTheMainScreen(R.string.pageid_media_chooser_page_albums));
        // a letter row above each album: F, First, S, Second
        assertEquals(4, albums.getExpandableListAdapter().getGroupCount());

        // Groups 0 and 2 are the letter rows, so 1 and 3 are the albums First and Second.
        albums.expandGroup(1);
        albums.expandGroup(3);
        settle();
        java.util.List<String> texts = new java.util.ArrayList<String>();
        collectTexts(albums, texts);
        // Each song must follow its own album's row in the collected texts.
        assertTrue(texts.toString(), texts.indexOf("Blue Sky") > texts.indexOf("First"));
        assertTrue(texts.toString(), texts.indexOf("Green Field") > texts.indexOf("Blue Sky"));
        assertTrue(texts.toString(), texts.indexOf("Red Sun") > texts.indexOf("Second"));
    }

    /** The rows that can be dragged, top to bottom. */
    private static java.util.List<View> rows(ListView list) {
        java.util.List<View> rows = new java.util.ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Letter rows are not Draggable and are skipped, so indices count only song rows.
            if (list.getChildAt(i) instanceof Draggable) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static void touch(ListView list, long downTime, int action, int x, int y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.onTouchEvent(e);
        e.recycle();
    }

    /** Presses the row's drag handle, holds it, moves to the other row at x and lets go. */
    private static void drag(ListView list, View from, View to, int x) {
        View handle = from.findViewById(Ids.imageView_dragHandle);
        long downTime = SystemClock.uptimeMillis();
        // Presses the centre of the handle in list coordinates: the row's left plus the handle's
        // left plus half its width.
        touch(list, downTime, MotionEvent.ACTION_DOWN, from.getLeft() + handle.getLeft() + handle.getWidth() / 2,
                from.getTop() + from.getHeight() / 2);
        // Idles with the clock advanced 300 ms, so the press is held before the move.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The move and the release reuse downTime, so they belong to the same gesture as the
        // press.
        touch(list, downTime, MotionEvent.ACTION_MOVE, x, to.getTop() + to.getHeight() / 2);
        touch(list, downTime, MotionEvent.ACTION_UP, x, to.getTop() + to.getHeight() / 2);
        settle();
    }

    private static java.util.List<String> titles(Uri uri) {
        java.util.List<String> titles = new java.util.ArrayList<String>();
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, "play_order");
        while (c.moveToNext()) {
            titles.add(c.getString(c.getColumnIndexOrThrow("title")));
        }
        c.close();
        return titles;
    }

    @Test
    public void queueAndPlaylistRowsReorderByDragAndASwipeTakesOneOff() {
        PlaylistEditor editor = new PlaylistEditor(RuntimeEnvironment.getApplication());
        long playlistId = ContentUris.parseId(editor.createPlaylist("external", "Mix"));
        editor.addMembers("external", playlistId, trackIds, 3);
        ((MusicVisualizerApplication) RuntimeEnvironment.getApplication()).getPlayingQueue()
                .addByIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackIds);
        AudioChooserFragmentActivity activity = openedFromTheMainScreen(R.string.pageid_media_chooser_page_queue);
        Uri queueUri = com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract.CONTENT_URI;

        ListView queue = currentList(activity);
        // Dropping row 0 onto row 2 moves Blue Sky to the end: Green Field, Red Sun, Blue Sky.
        drag(queue, rows(queue).get(0), rows(queue).get(2), 10);
        assertEquals(java.util.Arrays.asList("Green Field", "Red Sun", "Blue Sky"), titles(queueUri));
        // the drag's start is felt
        assertEquals(80, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // dragged across to the right, a row leaves the queue
        queue = currentList(activity);
        // Releasing the first row on itself, 10 px from the right edge, removes it, so Green Field
        // leaves the queue.
        drag(queue, rows(queue).get(0), rows(queue).get(0), queue.getWidth() - 10);
        assertEquals(java.util.Arrays.asList("Red Sun", "Blue Sky"), titles(queueUri));

        ExpandableListView playlists = currentTree(openedFromTheMainScreen(R.string.pageid_media_chooser_page_playlists));
        // Members show only once the group is expanded; the playlist holds all three tracks
        // because 3 was passed.
        playlists.expandGroup(0);
        settle();
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        drag(playlists, rows(playlists).get(0), rows(playlists).get(2), 10);
        assertEquals(java.util.Arrays.asList("Green Field", "Red Sun", "Blue Sky"), titles(members));
        // Swiping row 1, Red Sun, leaves Green Field and Blue Sky.
        drag(playlists, rows(playlists).get(1), rows(playlists).get(1), playlists.getWidth() - 10);
        assertEquals(java.util.Arrays.asList("Green Field", "Blue Sky"), titles(members));
    }

    @Test
    public void lastOpenedPageIsRestoredAndReturnedWithTheResult() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackIds[2]),
                new String[] { MediaStore.Audio.Media.ARTIST_ID }, null, null, null);
        c.moveToFirst();
        // Bert's artist id, read from his track, so the last state can point at his albums page.
        long bert = c.getLong(0);
        c.close();

        AudioChooserLaunchArgs args = new AudioChooserLaunchArgs();
        args.fragIds = new int[] { FragmentId.FRAG_ID_ARTISTS.ordinal(), FragmentId.FRAG_ID_SONGS.ordinal() };
        // FRAG_ID_LAST_OPENED as the primary page makes the chooser open the page in the last
        // state. Here that is the artist-albums page, whose position holds Bert's artist id.
        args.primaryFragIndex = FragmentId.FRAG_ID_LAST_OPENED.ordinal();
        AudioChooserLastStateObject last = new AudioChooserLastStateObject();
        last.fragmentId = FragmentId.FRAG_ID_ARTIST_ALBUMS;
        last.position = bert;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioChooserFragmentActivity.class);
        intent.putExtra(AudioChooserFragmentActivity.EXTRA_LAUNCH_ARGS, args);
        intent.putExtra(AudioChooserFragmentActivity.EXTRA_LAUNCH_LAST_STATE, last);
        AudioChooserFragmentActivity activity =
                Robolectric.buildActivity(AudioChooserFragmentActivity.class, intent).setup().get();

        assertEquals(FragmentId.FRAG_ID_ARTIST_ALBUMS, activity.mPagerAdapter.getCurrentPageId());
        assertEquals("Bert - Albums", activity.mPagerAdapter.getPageTitle(0));
        assertEquals(1, currentTree(activity).getExpandableListAdapter().getGroupCount());

        // The first back leaves Bert's albums. After switching to songs, the second back finishes
        // the chooser, which returns RESULT_CANCELED and reports songs as the last page.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        showPage(activity, FragmentId.FRAG_ID_SONGS);
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        AudioChooserLastStateObject returned = shadowOf(activity).getResultIntent()
                .getParcelableExtra(AudioChooserFragmentActivity.EXTRA_RESULT_LAST_STATE);
        assertEquals(FragmentId.FRAG_ID_SONGS, returned.fragmentId);
    }
}
