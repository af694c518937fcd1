/*
 * Runs the settings page for alternative wallpaper images: three slots (scrollable, landscape and
 * portrait), each with a preview, plus switches that enable the slots and choose the scrolling
 * layout. pickImage opens an image chooser, and onActivityResult splits the request code into slot
 * type and action. On API 19 and later a picked content URI is first copied to a temp file by a
 * WallpaperFileRequest; startCrop then sends the image to a crop activity that writes a fixed temp
 * file. A successful crop starts a FileTransferTask toward the slot's path, and onTransferFinished
 * deletes the temp directory, toggles the slot's preference and reloads its preview. copyTask and
 * transferTask hold the pending copy and transfer, and onDestroy cancels both.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;

import org.apache.commons.io.FileUtils;

import com.h6ah4i.android.compat2.BitmapOptionsCompat;
import com.h6ah4i.android.music_visualizer.albumart.WallpaperFiles;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.settings.WallpaperPreferences;
import com.h6ah4i.android.music_visualizer.renderer2.RenderSizeHelper;
import com.h6ah4i.android.preference.ImagePreviewPreference;
import com.h6ah4i.android.preference.SeekBarPreference;
import com.h6ah4i.android.preference.ValueFormatter;
import com.h6ah4i.android.resources4.DimensionResources;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.StringIds;
import com.h6ah4i.android.utils.CopyCallback;
import com.h6ah4i.android.utils.FileTransferTask;
import com.h6ah4i.android.utils.TransferListener;
import com.h6ah4i.android.widget.TimedToast;

import android.support.annotation.Keep;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

@Keep
public class WallpaperAlternativesPrefLogic extends PrefLogicBase {
    /**
     * Created on first use by getPreferences; other members read it through that method.
     */
    private WallpaperPreferences prefs;
    /**
     * A single toast reused by showToast, so a new message replaces the visible one;
     * unbindListeners cancels it.
     */
    private TimedToast toast;
    /**
     * The pending content copy, if any. onImageCopied reads its requestCode, and cancelCopy
     * cancels it and sets it to null.
     */
    WallpaperFileRequest copyTask;
    /**
     * The last transfer started by startTransfer; it is cancelled and cleared before a new
     * transfer starts and in onDestroy.
     */
    private FileTransferTask transferTask;

    /**
     * Both callbacks are created once with this object and passed to every task of their kind that
     * this class starts.
     */
    private final TransferListener transferListener = new WallpaperAlternativesCallback(this);
    private final CopyCallback copyCallback = new WallpaperFileChooserCallback(this);

    /**
     * Request codes pack two fields: the low two bits (ACTION_MASK) hold the action, pick or crop,
     * and bits 2-3 (TYPE_MASK) hold the image type. For example, TYPE_LANDSCAPE | REQUEST_CROP_IMAGE
     * = 0x06, which onActivityResult splits back into type 0x04 and action 2.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;
    private static final int ACTION_MASK = 0x03;
    private static final int TYPE_MASK = 0x0c;
    /**
     * Type values are multiples of 4, so they sit inside TYPE_MASK without touching the action
     * bits. TYPE_SCROLLABLE is 0, so a scrollable pick has request code 1 and a scrollable crop
     * has code 2.
     */
    private static final int TYPE_SCROLLABLE = 0x00;
    private static final int TYPE_LANDSCAPE = 0x04;
    private static final int TYPE_PORTRAIT = 0x08;

    /**
     * Bundle key under which the image type travels to the transfer task and is read back from its
     * result in onTransferFinished.
     */
    private static final String KEY_IMAGE_TYPE = "image_type";

    private static final String NOMEDIA_FILE_NAME = ".nomedia";
    static final String TAG = WallpaperAlternativesPrefLogic.class.getSimpleName();

    /**
     * Shows a seek-bar position as a half-step value, (val + 1) / 2 with one decimal: 0 gives 0.5,
     * 1 gives 1.0 and 3 gives 2.0. The default locale sets the decimal mark, for example 0,5 in
     * locales that use a comma.
     */
    private static class HalfStepValueFormatter implements ValueFormatter {
        @Override
        public String formatValue(int val) {
            return String.format(Locale.getDefault(), "%.1f", (val + 1) / 2.0f);
        }
    }

    @Keep
    public WallpaperAlternativesPrefLogic(Context context, Object activity, int features, SharedPreferencesInjector injector) {
        super(context, activity, features, injector);
    }

    /**
     * Handles a successful pick, and does nothing if there is no data or no URI. Any running copy
     * is cancelled first. On API 19 and later a content URI is copied into a new temp file in the
     * wallpaper cache directory, and cropping waits for that copy. Any other URI goes straight to
     * startCrop with the same type.
     */
    private void onImagePicked(Intent data, int requestType) {
        if (data == null)
            return;

        Uri uri = data.getData();
        if (uri == null)
            return;

        cancelCopy();

        if (Build.VERSION.SDK_INT >= 19 && "content".equals(uri.getScheme())) {
            // for API level 19
            Uri imageUri = data.getData();

            Context context = mContext;
            // The directory must exist before createTempFile can make a file inside it.
            getWallpaperDir().mkdirs();
            File tmp = createTempFile();

            copyTask = new WallpaperFileRequest(context, copyCallback, imageUri, tmp.getAbsolutePath(), requestType);
            copyTask.execute();
        } else {
            startCrop(uri, requestType);
        }
    }

    /**
     * Keys not found on the current screen are skipped.
     */
    private void setPreferenceEnabled(CharSequence key, boolean enabled) {
            Preference pref = findPreference(key);
            if (pref != null) {
                pref.setEnabled(enabled);
            }
    }

    /**
     * Gives the slot's image preference a click listener built with this object and the slot's
     * type; a missing key is skipped.
     */
    private void setImageClickListener(String key, final int imageType) {
        ImagePreviewPreference pref = (ImagePreviewPreference)findPreference(key);
        if (pref != null) {
            pref.setOnPreferenceClickListener(new WallpaperAlternativeClickListener(this, imageType));
        }
    }

    /**
     * Enables or disables the three image slots, the scrolling switch and the idle-detection delay
     * together. The use-alternative checkbox itself is not touched, so it stays available to turn
     * them back on.
     */
    private void setImagePrefsEnabled(boolean enabled) {
        setPreferenceEnabled(getPreferences().scrollableImageKey, enabled);
        setPreferenceEnabled(getPreferences().landscapeImageKey, enabled);
        setPreferenceEnabled(getPreferences().portraitImageKey, enabled);
        setPreferenceEnabled(getPreferences().enableScrollingKey, enabled);

        setPreferenceEnabled(getPreferences().idleDetectionDelayKey, enabled);
    }

    /**
     * Decodes in two passes: first only the bounds, then the pixels with a power-of-two sample
     * size. Any RuntimeException is logged and gives null.
     */
    private static Bitmap loadPreviewImage(String path, int desiredHeight) {
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, options);

            int scale = 1;

            // The scale doubles while halving once more would still leave the height above
            // desiredHeight. Example: outHeight 1920 and desiredHeight 200 give scale 2, 4, then
            // 8, and the loop stops because 1920 / 16 = 120 is not above 200; the decoded height
            // is 240. At or below twice desiredHeight, the scale stays 1.
            while ((options.outHeight / (scale * 2)) > desiredHeight) {
                scale *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            options.inPreferQualityOverSpeed = false;

            BitmapOptionsCompat.setPurgeable(options, true);

            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (RuntimeException e) {
            Log.w(TAG, "loadPreviewImage()", e);
        }

        return bitmap;
    }

    /**
     * Creates the WallpaperPreferences from the base class's context and injector on the first
     * call and returns the same object afterwards.
     */
    final WallpaperPreferences getPreferences() {
        if (prefs == null) {
            prefs = new WallpaperPreferences(mContext, injector);
        }
        return prefs;
    }

    /**
     * Opens an image chooser whose result returns to onActivityResult. requestType holds only type
     * bits, and the pick action is ORed in, so TYPE_PORTRAIT gives 0x09. If no activity can handle
     * the intent, a toast is shown instead.
     */
    void pickImage(int requestType) {
        Context context = mContext;

        Intent intent = new Intent();
        intent.setType("image/*");

        if (Build.VERSION.SDK_INT >= 19) {
            // for API level 19
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }

        Intent chooser = Intent.createChooser(intent,
                context.getText(StringIds.chooser_image_selector_title));

        requestType |= REQUEST_PICK_IMAGE;

        try {
            startActivityForResult(chooser, requestType);
        } catch (ActivityNotFoundException e) {
            showToast(StringIds.chooser_message_failed_to_launch_image_picker);
        }
    }

    /**
     * Copies the content behind the intent's URI into a fresh temp file through a
     * WallpaperFileRequest that carries the request type. The intent must have a URI.
     */
    private void copyContentImage(Intent data, int requestType) {
        Uri imageUri = data.getData();

        Context context = mContext;
        getWallpaperDir().mkdirs();
        File tmp = createTempFile();

        copyTask = new WallpaperFileRequest(context, copyCallback, imageUri, tmp.getAbsolutePath(), requestType);
        copyTask.execute();
    }

    /**
     * Completes a transfer from the task's result bundle, and returns at once if there is no
     * context. The whole wallpaper cache directory is deleted whether or not the transfer
     * succeeded. On success the slot's preference is toggled and its preview reloaded. An image
     * type outside the three slots makes getPreferenceKey throw.
     */
    void onTransferFinished(Bundle result) {
        if (mContext == null)
            return;

        boolean isSuccess = result.getBoolean("result");
        int imageType = result.getInt(KEY_IMAGE_TYPE);

        try {
            FileUtils.deleteDirectory(getWallpaperDir());
        } catch (IOException e) {
            Log.w(TAG, "deleteTemporaryFilesDir()", e);
        }

        if (isSuccess) {
            getPreferences().toggleBooleanPreference(getPreferenceKey(imageType));

            loadPreview(imageType);
        }
    }

    /**
     * Replaces the whole screen with the scrollable or the non-scrollable layout. Because new
     * Preference objects are inflated, the checkbox states, change listeners, click listeners and
     * seek-bar formatter are all set again here. Both layouts must declare the two checkbox keys
     * as CheckBoxPreferences and the delay key as a SeekBarPreference, or the casts fail. The
     * scrolling checkbox takes the passed value, which onPreferenceChange supplies as the new
     * value.
     */
    private void rebuildPreferences(boolean scrolling) {
        WallpaperPreferences prefs = getPreferences();
        PreferenceScreen screen = getPreferenceScreen();

        if (screen != null)
            screen.removeAll();

        addPreferencesFromResource(
                scrolling ?
                        PreferenceXmlIds.preferences_wallpaper_alternative_image_scrollable :
                        PreferenceXmlIds.preferences_wallpaper_alternative_image_non_scrollable);

        ((CheckBoxPreference)findPreference(prefs.useAlternativeImageKey)).setChecked(prefs.isUseAlternativeImage());
        ((CheckBoxPreference)findPreference(prefs.enableScrollingKey)).setChecked(scrolling);

        bindChangeListener(prefs.useAlternativeImageKey);
        bindChangeListener(prefs.enableScrollingKey);

        setImageClickListener(prefs.scrollableImageKey, TYPE_SCROLLABLE);
        setImageClickListener(prefs.landscapeImageKey, TYPE_LANDSCAPE);
        setImageClickListener(prefs.portraitImageKey, TYPE_PORTRAIT);

        // seek bars
        SeekBarPreference idleDetectionDelayPref = (SeekBarPreference)findPreference(prefs.idleDetectionDelayKey);
        idleDetectionDelayPref.formatter = new HalfStepValueFormatter();
        // Redraws the value text with the new formatter at the current progress.
        idleDetectionDelayPref.updateValueText(idleDetectionDelayPref.progress);

        // Applies the enabled state and loads all three previews into the newly inflated
        // preferences.
        getSharedPrefs();
    }

    /**
     * Does nothing without a context. A toast already shown is cancelled and its text replaced, so
     * repeated calls reuse one toast.
     */
    private void showToast(int messageId) {
        Context context = mContext;

        if (context != null) {
            if (toast != null) {
                toast.cancel();
                toast.setText(messageId);
            } else {
                toast = TimedToast.makeTimedText(context, messageId);
            }
            toast.show();
        }
    }

    /**
     * Continues after a content copy. It needs both a context and a pending copy, takes the
     * request type from that copy, clears copyTask, then crops the copied file through a file URI.
     */
    private void onImageCopied(String path) {
        if (mContext == null || copyTask == null)
            return;

        int requestType = copyTask.requestCode;
        copyTask = null;

        File f = new File(path);
        Uri uri = Uri.fromFile(f);

        startCrop(uri, requestType);
    }

    private void clearPreferenceScreen() {
        PreferenceScreen screen = getPreferenceScreen();

        if (screen != null)
            screen.removeAll();
    }

    /**
     * Drops the bitmap from the slot's preview, if that preference is on screen.
     */
    private void clearPreviewImage(String key) {
        ImagePreviewPreference pref = (ImagePreviewPreference) findPreference(key);
        if (pref != null)
            pref.setPreviewImage(null);
    }

    /**
     * Starts copying the cropped image to the slot's file. requestType holds type bits only (0x00,
     * 0x04 or 0x08); any other value makes getImagePath throw before a task is created.
     */
    private void startTransfer(int requestType) {
        refreshIfEnabled();

        String fromPath = getCroppedFilePath();
        String toPath = getImagePath(requestType);

        (new File(toPath)).getParentFile().mkdirs();

        createNomedia(toPath);

        FileTransferTask task = new FileTransferTask(transferListener);

        Bundle params = new Bundle();

        params.putString("from_file_path", fromPath);
        params.putString("to_file_path", toPath);
        params.putInt("transfer_mode", 1);
        params.putBoolean("overwrite", true);
        params.putBoolean("make_dest_dir", true);

        params.putInt(KEY_IMAGE_TYPE, requestType);

        task.execute(params);

        // Kept so the next startTransfer call or onDestroy can cancel it.
        transferTask = task;
    }

    /**
     * Accepts only TYPE_SCROLLABLE, TYPE_LANDSCAPE and TYPE_PORTRAIT; any other value throws.
     */
    private String getPreferenceKey(int type) {
        String key = null;

        switch (type) {
            case TYPE_SCROLLABLE:
                key = getPreferences().scrollableImageKey;
                break;
            case TYPE_LANDSCAPE:
                key = getPreferences().landscapeImageKey;
                break;
            case TYPE_PORTRAIT:
                key = getPreferences().portraitImageKey;
                break;
            default:
                throw new IllegalArgumentException("type = " + type);
        }
        return key;
    }

    /**
     * Reads the use-alternative flag, applies it to the dependent preferences and loads all three
     * previews.
     */
    private void getSharedPrefs() {
        boolean enabled = getPreferences().isUseAlternativeImage();

        setImagePrefsEnabled(enabled);

        loadPreview(TYPE_SCROLLABLE);
        loadPreview(TYPE_LANDSCAPE);
        loadPreview(TYPE_PORTRAIT);
    }

    /**
     * Creates an empty .nomedia file in the directory of path, or in path itself if it is a
     * directory; this tells Android media scanning to skip that directory. An existing file is
     * left as is, and an I/O failure is only logged.
     */
    private static void createNomedia(String path) {
        if (path == null)
            return;

        // create nomedia file
        File file = new File(path);
        String dirPathString = file.isDirectory() ? file.getPath() : file.getParent();

        File nomediaFile = new File(dirPathString, NOMEDIA_FILE_NAME);

        try {
            nomediaFile.createNewFile();
        } catch (IOException e) {
            Log.w(TAG, "createNomedia(" + path + ")");
        }
    }

    /**
     * Only cancels the shared toast; onDestroy calls it first.
     */
    final void unbindListeners() {
        if (toast != null)
            toast.cancel();
    }

    /**
     * Shows the stored image of one slot. If the file is absent, cannot be decoded, or the
     * preference is not on screen, the current preview is left unchanged.
     */
    private void loadPreview(int type) {
        String path = getImagePath(type);
        File file = new File(path);

        if (file.exists()) {
            int height = getResources().getDimensionPixelSize(DimensionResources.preference_preview_image_height);

            Bitmap bitmap = loadPreviewImage(path, height);
            if (bitmap != null) {
                String key = getPreferenceKey(type);
                ImagePreviewPreference pref = (ImagePreviewPreference) findPreference(key);

                if (pref != null)
                    pref.setPreviewImage(bitmap);
            }
        }
    }

    /**
     * Deletes a single file, ignoring a null path, a failed delete and any exception.
     */
    private static void deleteFile(String path) {
        if (path == null)
            return;

        try {
            File file = new File(path);
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Maps the slot type to the index WallpaperFiles uses: scrollable 0, landscape 1, portrait 2.
     * Any other type throws.
     */
    private String getImagePath(int requestType) {
        int idx = 0;
        switch (requestType) {
            case TYPE_SCROLLABLE:
                idx = 0;
                break;
            case TYPE_LANDSCAPE:
                idx = 1;
                break;
            case TYPE_PORTRAIT:
                idx = 2;
                break;
            default:
                throw new IllegalArgumentException("type = " + requestType);
        }
        return WallpaperFiles.getWallpaperPath(mContext, idx);
    }

    /**
     * Cancels the last transfer task with false and forgets it; nothing happens if no task is
     * held.
     */
    private void refreshIfEnabled() {
        if (transferTask != null) {
            transferTask.cancel(false);
            transferTask = null;
        }
    }

    /**
     * Cancels the pending copy with true and forgets it, so a later onImageCopied returns early.
     */
    void cancelCopy() {
        if (copyTask != null) {
            copyTask.cancel(true);
            copyTask = null;
        }
    }

    private void deleteTempFiles() {
        try {
            FileUtils.deleteDirectory(getWallpaperDir());
        } catch (IOException e) {
            Log.w(TAG, "deleteTemporaryFilesDir()", e);
        }
    }

    /**
     * A "wallpaper" subdirectory of the external cache. It holds the copied temp files and is
     * deleted as a whole after each transfer.
     */
    final File getWallpaperDir() {
        return new File(mContext.getExternalCacheDir(), "wallpaper");
    }

    /**
     * Creates a uniquely named file starting with temp_copied in the wallpaper directory. If that
     * fails, it falls back to a fixed name in the same directory, which is returned without being
     * created.
     */
    private File createTempFile() {
        File dir = getWallpaperDir();
        File tmp;
        try {
            tmp = File.createTempFile("temp_copied", "", dir);
        } catch (IOException e) {
            tmp = new File(dir, "temp_copied");
        }

        return tmp;
    }

    /**
     * The crop output sits in the external cache root, outside the wallpaper directory, so
     * deleting that directory after a transfer leaves it in place; onDestroy deletes it.
     */
    private String getCroppedFilePath() {
        File extDir = mContext.getExternalCacheDir();
        File tmp = new File(extDir, "temp_cropped.png");

        return tmp.getAbsolutePath();
    }

    /**
     * Sends the image to a crop activity sized for the slot. RenderSizeHelper fills in the full
     * render size, treating the scrollable slot as split and the landscape slot as unscrollable;
     * portrait passes false for both.
     */
    final void startCrop(Uri uri, int requestType) {

        Point fullRenderSize = new Point();
        Point expectedRenderSize = new Point();

        // TYPE_SCROLLABLE is the split (scrollable) image, and only half its width is expected on
        // screen. For example, a full size of 2160x1920 gives an expected size of 1080x1920, so
        // spotlightX = 0.5 and spotlightY = 1.0.
        boolean splitWallpaper = requestType == TYPE_SCROLLABLE;
        boolean unscrollable = requestType == TYPE_LANDSCAPE;

        RenderSizeHelper.computeRenderSize(mContext, fullRenderSize, splitWallpaper, unscrollable);
        expectedRenderSize.x = splitWallpaper ? fullRenderSize.x / 2 : fullRenderSize.x;
        expectedRenderSize.y = fullRenderSize.y;

        File dir = getWallpaperDir();
        dir.mkdirs();

        String tmpFilePath = getCroppedFilePath();
        createNomedia(tmpFilePath);

        Context context = mContext;

        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        int fullWidth = fullRenderSize.x;
        int fullHeight = fullRenderSize.y;
        float spotlightX = expectedRenderSize.x / (float)fullRenderSize.x;
        float spotlightY = expectedRenderSize.y / (float)fullRenderSize.y;

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // The aspect and output extras both carry the full render size, so the requested crop has
        // exactly that shape and pixel size.
        intent.putExtra("aspectX", fullWidth);
        intent.putExtra("aspectY", fullHeight);
        intent.putExtra("outputX", fullWidth);
        intent.putExtra("outputY", fullHeight);
        intent.putExtra("output", Uri.fromFile(new File(tmpFilePath)));
        intent.putExtra("outputFormat", format.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("spotlightX", spotlightX);
        intent.putExtra("spotlightY", spotlightY);
        intent.putExtra("set-as-wallpaper", false);

        Intent chooser = Intent.createChooser(intent,
                context.getText(StringIds.chooser_image_cropper_title));

        // The crop action is ORed into the type bits: TYPE_PORTRAIT gives 0x0A, and a scrollable
        // crop gives 0x02.
        requestType |= REQUEST_CROP_IMAGE;

        try {
            startActivityForResult(chooser, requestType);
        } catch (ActivityNotFoundException e) {
            showToast(StringIds.chooser_message_failed_to_launch_image_cropper);
        }
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        WallpaperPreferences prefs = getPreferences();
        // The screen layout follows the stored scrolling flag.
        rebuildPreferences(prefs.isEnableScrolling());
    }

    @Override
    protected final void refreshAll() {
        super.refreshAll();

        // Reapplies the enabled state and reloads the previews after the base refresh.
        getSharedPrefs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Splits the code back into type and action. An action of 0 or 3, or any result other than
        // RESULT_OK, is ignored.
        int requestType = requestCode & TYPE_MASK;
        int actionType = requestCode & ACTION_MASK;
        switch (actionType) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    onImagePicked(data, requestType);
                }
                break;
            case REQUEST_CROP_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    startTransfer(requestType);
                }
                break;
        }
    }

    /**
     * Stops pending work and releases resources in order: the toast, the copy, the transfer, the
     * cropped temp file, then the three preview bitmaps, all before the base class's teardown.
     */
    @Override
    public void onDestroy() {
        unbindListeners();
        cancelCopy();
        refreshIfEnabled();
        deleteFile(getCroppedFilePath());

        clearPreviewImage(getPreferences().scrollableImageKey);
        clearPreviewImage(getPreferences().landscapeImageKey);
        clearPreviewImage(getPreferences().portraitImageKey);

        super.onDestroy();
    }

    /**
     * Handles the two checkboxes here and passes every other key to the base class; both handled
     * cases return true. Toggling scrolling rebuilds the whole screen with the other layout, while
     * the use-alternative checkbox only changes which preferences are enabled.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean resolved = true;
        String key = preference.getKey();

        if (key.equals(getPreferences().useAlternativeImageKey)) {
            boolean enabled = ((Boolean) newValue).booleanValue();
            setImagePrefsEnabled(enabled);
        }
        else if (key.equals(getPreferences().enableScrollingKey)) {
            boolean scrolling = ((Boolean) newValue).booleanValue();
            rebuildPreferences(scrolling);
        }
        else {
            resolved = super.onPreferenceChange(preference, newValue);
        }

        return resolved;
    }
}
