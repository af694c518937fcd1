/*
 * Copies the bytes behind a content Uri into a file off the main thread and reports the outcome to
 * a CopyCallback. doInBackground runs the copy and returns any Exception, which onPostExecute
 * turns into a CopyResult for the listener. The context and listener are held weakly, so a
 * collected listener hears nothing and a collected context fails the copy with
 * IllegalStateException.
 */
package com.h6ah4i.android.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class CopyUriToFileTask extends AsyncTask<Void, Void, Exception> {
    final private WeakReference<CopyCallback> listenerRef;
    final private WeakReference<Context> contextRef;
    final private Uri uri;
    final private String path;

    public CopyUriToFileTask(Context context, CopyCallback listener, Uri uri, String path) {
        // The application context is stored instead of the passed one, so a passed Activity is not
        // the context this task references.
        contextRef = new WeakReference<Context>(context.getApplicationContext());
        listenerRef = new WeakReference<CopyCallback>(listener);
        this.uri = uri;
        this.path = path;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        return copyUriToFile();
    }

    private void fetchListener() {
        listenerRef.get();
    }

    @Override
    protected void onPostExecute(Exception err) {
        reportResult(err);
    }

    @Override
    protected void onCancelled() {
        fetchListener();
    }

    private void reportResult(Exception error) {
        CopyCallback listener = listenerRef.get();

        if (listener != null) {
            CopyResult result = new CopyResult();
            result.success = (error == null);
            result.uri = uri;
            result.path = path;
            result.error = error;

            listener.onCompleted(result);
        }
    }

    private Exception copyUriToFile() {
        Uri fromUri = uri;
        String toPath = path;
        Context context = contextRef.get();

        // Returning the exception rather than throwing sends this case through the normal report
        // path with success false.
        if (fromUri == null || toPath == null || context == null)
            return new IllegalStateException();

        File dstFile = new File(toPath);
        Exception error = null;
        byte[] buffer = new byte[4096];

        InputStream is = null;
        OutputStream os = null;

        try {
            is = context.getContentResolver().openInputStream(fromUri);

            // Missing parent directories are created first; if that fails, opening the
            // FileOutputStream raises an IOException handled below.
            dstFile.getParentFile().mkdirs();
            os = new BufferedOutputStream(new FileOutputStream(dstFile));

            for (;;) {
                int readSize = is.read(buffer);
                
                // read returns -1 at the end of the stream, which ends the loop.
                if (readSize <= 0)
                    break;
                
                // Cancellation is checked once per 4096-byte chunk; the InterruptedException joins
                // the IOException path so the partial file is deleted.
                if (isCancelled())
                    throw new InterruptedException();
                
                os.write(buffer, 0, readSize);
            }

        } catch (IOException e) {
            error = e;
        } catch (InterruptedException e) {
            error = e;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }

        if (error != null) {
            // Removing the destination on any error means a failed or cancelled copy leaves no
            // truncated file behind.
            dstFile.delete();
        }

        return error;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
