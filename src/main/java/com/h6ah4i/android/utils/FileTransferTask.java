/*
 * Copies or moves files on an AsyncTask background thread, with one request per Bundle.
 * doInBackground passes the bundles to processBundles, which reads the paths, mode and flags from
 * each one, checks them, calls transferFile and writes the outcome back into the same bundle under
 * KEY_RESULT. onPostExecute then hands that same array to the listener on the main thread. The
 * listener is held only weakly, so the task does not keep it reachable.
 */
package com.h6ah4i.android.utils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;

public final class FileTransferTask extends AsyncTask<Bundle, Void, Bundle[]> {

    final public static int MODE_COPY = 0;

    final public static int MODE_MOVE = 1;

    final public static String KEY_FROM_FILE_PATH = "from_file_path";

    final public static String KEY_TO_FILE_PATH = "to_file_path";

    final public static String KEY_TRANSFER_MODE = "transfer_mode";

    final public static String KEY_OVERWRITE = "overwrite";

    final public static String KEY_MAKE_DEST_DIR = "make_dest_dir";

    final public static String KEY_RESULT = "result";

    private static final String TAG = FileTransferTask.class.getSimpleName();

    /**
     * Because the reference is weak, the listener can be collected while the task runs, and a
     * collected listener simply gets no callback.
     */
    private WeakReference /* TransferListener */ listenerRef;

    public FileTransferTask(TransferListener listener) {
        listenerRef = new WeakReference(listener);
    }

    private static boolean transferFile(String fromPath, String toPath, int mode,
                                        boolean overwrite, boolean makeDestDir) {
        boolean transferred = false;

        try {
            // Identical paths count as success without touching the file system. Copying a file
            // onto itself would open it with FileOutputStream, which truncates it before any bytes
            // are read.
            if (fromPath.equals(toPath)) {
                return true;
            }

            File fromFile = new File(fromPath);
            File toFile = new File(toPath);

            // This check runs before any directory is created, and the IOException is caught
            // below, so the request ends with false.
            if (!overwrite && toFile.exists()) {
                throw new IOException("Destination file is already exist");
            }

            // The result of mkdirs is not checked; if the directory could not be made, the copy
            // that follows fails and reports false.
            if (makeDestDir) {
                File parent = toFile.getParentFile();
                if (parent != null && !parent.exists())
                    parent.mkdirs();
            }

            switch (mode) {
                case MODE_COPY:
                    transferred = copyFile(fromPath, toPath);
                    break;

                case MODE_MOVE:
                    transferred = fromFile.renameTo(toFile);
                    if (!transferred) {
                        // fall back to copy and delete; keep the source if the copy failed
                        transferred = copyFile(fromPath, toPath);
                        if (transferred)
                            fromFile.delete();
                    }
                    break;

                // processBundles rejects every mode other than copy and move before calling here,
                // so this branch is not reached from there.
                default:
                    transferred = true;
                    break;
            }
        } catch (IOException e) {
            Log.w(TAG, "onCropWallpaperImageFinished", e);
        }

        return transferred;
    }

    // @formatter:off
    private static Bundle[] processBundles(Bundle... args) {
        for (Bundle bundle : args) {
            String fromPath = bundle.getString(KEY_FROM_FILE_PATH);
            String toPath = bundle.getString(KEY_TO_FILE_PATH);
            // A missing mode means copy, and missing flags mean no overwrite and no directory
            // creation.
            int mode = bundle.getInt(KEY_TRANSFER_MODE, MODE_COPY);
            boolean overwrite = bundle.getBoolean(KEY_OVERWRITE, false);
            boolean makeDestDir = bundle.getBoolean(KEY_MAKE_DEST_DIR, false);

            boolean result = false;
            // Writing false first ensures that every bundle carries KEY_RESULT, including those
            // skipped for bad arguments or an invalid mode.
            bundle.putBoolean(KEY_RESULT, false);

            // check arguments
            if (fromPath == null || fromPath.isEmpty() || toPath == null
                    || toPath.isEmpty()) {
                continue;
            }

            if (!isValidTransferMode(mode)) {
                continue;
            }

            // transfer file
            result = transferFile(fromPath, toPath, mode, overwrite, makeDestDir);

            if (result) {
                bundle.putBoolean(KEY_RESULT, result);
            }
        }

        // Returns the caller's array, with each bundle updated in place.
        return args;
    }

    // @formatter:on
    private static boolean isValidTransferMode(int mode) {
        boolean result;
        switch (mode) {
            case MODE_COPY:
            case MODE_MOVE:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private static boolean copyFile(String from_path, String to_path) {
        boolean result = false;
        FileChannel fc_src = null;
        FileChannel fc_dest = null;

        try {
            fc_src = new FileInputStream(from_path).getChannel();
            fc_dest = new FileOutputStream(to_path).getChannel();
            long size = fc_src.size();
            long pos = 0;
            // transferTo may move fewer bytes than requested, so it is called again from the new
            // position. A call that moves nothing ends the loop, which leaves pos below size and
            // the result false.
            while (pos < size) {
                long n = fc_src.transferTo(pos, size - pos, fc_dest);
                if (n <= 0)
                    break;
                pos += n;
            }
            // For an empty source, size is 0 and the loop never runs, so the result is true and
            // the destination is created empty.
            result = (pos == size);
        } catch (FileNotFoundException e) {
            Log.w(TAG, "copyFile()", e);
        } catch (IOException e) {
            Log.w(TAG, "copyFile()", e);
        } finally {
            // Each channel is closed in its own try, so a failure closing the source still lets
            // the destination close. The source is null here if opening it failed.
            if (fc_src != null) {
                try {
                    fc_src.close();
                } catch (IOException e) {
                    Log.w(TAG, "copyFile()", e);
                }
            }
            if (fc_dest != null) {
                try {
                    fc_dest.close();
                } catch (IOException e) {
                    Log.w(TAG, "copyFile()", e);
                }
            }
        }

        return result;
    }

    private void notifyListener(Bundle[] result) {
        super.onPostExecute(result);

        TransferListener listener = (TransferListener) listenerRef.get();
        if (listener != null) {
            listener.onTransferFinished(result);
        }
    }

    @Override
    protected final Bundle[] doInBackground(Bundle... args) {
        // Runs on the background thread, so file I/O stays off the main thread.
        return processBundles(args);
    }

    @Override
    protected final void onPostExecute(Bundle[] result) {
        // Runs on the main thread after doInBackground, receiving the array that processBundles
        // returned.
        super.onPostExecute(result);

        TransferListener listener = (TransferListener) listenerRef.get();
        if (listener != null) {
            listener.onTransferFinished(result);
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();

        listenerRef.get();
    }

}
