/*
 * Decodes the bitmap for one BitmapJob on an AsyncTask worker thread. doInBackground ignores its
 * arguments and calls loadBitmap, which writes bitmap and resultSize into the same job and returns
 * it. AsyncTask then passes that job to onPostExecute on the main thread. The remaining lifecycle
 * overrides only log or do nothing.
 */
package com.h6ah4i.android.audiovisualizer.core;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;

public class BitmapLoadTask extends AsyncTask {
    final BitmapJob job;
    final String TAG = BitmapLoadTask.class.getSimpleName();
    /**
     * Held weakly so a pending task does not keep the callback reachable; get() returns null once
     * the callback has been collected.
     */
    WeakReference listener;

    private BitmapLoadTask(BitmapJob jobInfo, BitmapCallback l) {
        job = jobInfo;
        listener = new WeakReference(l);
    }

    private BitmapJob loadBitmap() {
        Log.d(TAG, "doInBackground()");
        try {
            Point size = new Point();
            // size starts as a fresh Point and is stored as resultSize afterwards, so the decoder
            // fills it as an out-parameter.
            Bitmap out = BitmapLoader.decodeCenteredBitmap(job.source, job.requestedSize, job.index, size);

            job.bitmap = out;
            job.resultSize = size;
        } catch (Exception e) {
            Log.e(TAG, "doInBackground()", e);
            job.bitmap = null;
        }

        return job;
    }

    @Override
    protected Object doInBackground(Object[] jobs) {
        return loadBitmap();
    }

    private static void noop() {

    }

    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled");
    }

    private void deliverResult(BitmapJob info) {
        Log.d(TAG, "onPostExecute - " + info);
        listener.get();
    }

    @Override
    protected void onPostExecute(Object result) {
        BitmapJob info = (BitmapJob) result;
        Log.d(TAG, "onPostExecute - " + info);
        listener.get();
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "onPreExecute");
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
    }
}
