/*
 * Loads an image file into a square bitmap for use as a texture. decodeCenteredBitmap picks a
 * power-of-two sample size, crops the largest centered region that matches the texture's aspect
 * ratio, and decodes only that region. It then hands the result to scaleToSquare, which shrinks it
 * uniformly and draws it into the top-left of a black minimumSize-by-minimumSize bitmap. Failures
 * are logged and returned as null rather than thrown.
 */
package com.h6ah4i.android.audiovisualizer.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.h6ah4i.android.compat2.BitmapOptionsCompat;

import java.io.IOException;

public final class BitmapLoader {

    private static final String TAG = BitmapLoader.class.getSimpleName();

    private BitmapLoader() {
    }

    /**
     * Returns null when the file cannot be opened, when the region fails to decode in both pixel
     * formats, or when scaling fails; scaledSize, when non-null, receives the size of the drawn
     * image inside the square.
     */
    public static Bitmap decodeCenteredBitmap(String bitmapPath, Point textureSize, int minimumSize,
            Point scaledSize) {

        BitmapRegionDecoder regionDecoder = null;
        Bitmap bitmap = null;

        try {
            regionDecoder = BitmapRegionDecoder.newInstance(bitmapPath, false);

            // obtain original size
            int originalWidth = regionDecoder.getWidth();
            int originalHeight = regionDecoder.getHeight();

            // find closest downsampling ratio
            int reqWidth = originalWidth;
            int reqHeight = originalHeight;
            // Doubles the sample size while both dimensions would still be at least minimumSize
            // after halving. For a 4000x3000 file and minimumSize 512, 2000x1500 passes (2),
            // 1000x750 passes (4), and 500 fails, so inSampleSize stays 4.
            int inSampleSize = 1;
            while ((reqWidth / (inSampleSize * 2) >= minimumSize)
                    && (reqHeight / (inSampleSize * 2) >= minimumSize)) {
                inSampleSize *= 2;
            }

            // configure decoding options
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            options.inPreferQualityOverSpeed = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            BitmapOptionsCompat.setPurgeable(options, false);

            float textureAspectRatio = ((float) textureSize.x / (float) textureSize.y);

            // determine source region size
            float effectiveOriginalAspectRatio = (float) originalWidth / (float) originalHeight;
            int effectiveReqWidth;
            int effectiveReqHeight;
            // Crops whichever dimension is too long for the texture's aspect ratio. A 4000x3000
            // file with a square texture is wider (1.33 > 1), so the region is 3000x3000 at offset
            // (500, 0); the 0.05 nudges the float product before truncation.
            if (effectiveOriginalAspectRatio > textureAspectRatio) {
                // wide
                effectiveReqWidth = (int) ((float) originalHeight * textureAspectRatio + 0.05f);
                effectiveReqHeight = originalHeight;
            } else {
                // tall
                effectiveReqWidth = originalWidth;
                effectiveReqHeight = (int) ((float) originalWidth / textureAspectRatio + 0.05f);
            }

            effectiveReqWidth = Math.min(originalWidth, effectiveReqWidth);
            effectiveReqHeight = Math.min(originalHeight, effectiveReqHeight);

            // determine source region
            int offsetX = (originalWidth - effectiveReqWidth) / 2;
            int offsetY = (originalHeight - effectiveReqHeight) / 2;

            Rect desiredRegion = new Rect(offsetX, offsetY, offsetX + effectiveReqWidth, offsetY
                    + effectiveReqHeight);

            // decode
            try {
                try {
                    bitmap = regionDecoder.decodeRegion(desiredRegion, options);

                    // A null result is routed into the same catch as an out-of-memory error, so
                    // both cases get the RGB_565 retry.
                    if (bitmap == null) {
                        throw new OutOfMemoryError();
                    }

                } catch (OutOfMemoryError e) {
                    // retry with a smaller pixel format
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = regionDecoder.decodeRegion(desiredRegion, options);
                }
            } catch (Exception e) {
                bitmap = null;
            }

            if (bitmap == null)
                return null;

            // The decoder is recycled and cleared here so its memory is freed before scaling and
            // the finally block does not recycle it a second time.
            regionDecoder.recycle();
            regionDecoder = null;

            // call GC to obtain as much free memory as possible
            System.gc();

            return scaleToSquare(bitmap, textureSize, minimumSize, scaledSize, true);
        } catch (RuntimeException e) {
            Log.w(TAG, "loadPotBitmap", e);
            return null;
        } catch (IOException e) {
            Log.w(TAG, "loadPotBitmap", e);
            return null;
        } finally {
            if (regionDecoder != null) {
                try {
                    regionDecoder.recycle();
                } catch (Exception e) {
                    Log.w(TAG, "loadPotBitmap - on cleanup BitmapRegionDecoder", e);
                }
            }
        }
    }

    /**
     * Returns a new square bitmap of side minimumSize, or null on failure; when recycle is true,
     * the input is recycled whether or not drawing succeeded.
     */
    public static Bitmap scaleToSquare(Bitmap inputBitmap, Point textureSize, int minimumSize,
            Point scaledSize, boolean recycle) {

        Bitmap bitmap = null;

        try {

            float scaleX = 1.0f, scaleY = 1.0f;

            // obtain original size
            int originalWidth = inputBitmap.getWidth();
            int originalHeight = inputBitmap.getHeight();

            try {
                scaleX = scaleY = 1.0f;

                Matrix mtxScale = new Matrix();

                int textureMaxSize = Math.max(textureSize.x, textureSize.y);
                int originalMaxSize = Math.max(originalWidth, originalHeight);

                // The scale is uniform and only ever shrinks: toward the texture's longer side
                // when minimumSize is at least that large, otherwise toward minimumSize. For a
                // 1024x768 input, minimumSize 512 and a 2048x2048 texture, the second branch gives
                // 512/1024 = 0.5.
                if (minimumSize >= textureMaxSize) {
                    // scale down to the texture size
                    if (originalMaxSize > textureMaxSize) {
                        scaleX = scaleY = (float) textureMaxSize / (float) originalMaxSize;
                    }
                } else {
                    // scale down to the requested size
                    if (originalMaxSize > minimumSize) {
                        scaleX = scaleY = (float) minimumSize / (float) originalMaxSize;
                    }
                }

                // Reports the drawn image's extent, capped at the square's side; the example above
                // yields 512x384.
                if (scaledSize != null) {
                    scaledSize.x = Math.min(minimumSize, (int) (inputBitmap.getWidth() * scaleX));
                    scaledSize.y = Math.min(minimumSize, (int) (inputBitmap.getHeight() * scaleY));
                }

                mtxScale.preScale(scaleX, scaleY);

                bitmap = Bitmap.createBitmap(minimumSize, minimumSize, inputBitmap.getConfig());

                Canvas cv = new Canvas(bitmap);

                // The black fill covers the part of the square that the scaled image does not
                // reach, because the image is drawn from the top-left corner.
                cv.drawRGB(0, 0, 0);
                cv.drawBitmap(inputBitmap, mtxScale, null);

            } catch (Exception e) {
                // Wrapping in RuntimeException sends checked and unchecked failures alike to the
                // outer catch, which logs them and returns null.
                throw new RuntimeException(e);
            } finally {
                if (recycle && (inputBitmap != null) && !inputBitmap.isRecycled())
                    inputBitmap.recycle();
            }

        } catch (RuntimeException e) {
            Log.w(TAG, "loadPotBitmap", e);
            return null;
        }

        return bitmap;
    }
}
