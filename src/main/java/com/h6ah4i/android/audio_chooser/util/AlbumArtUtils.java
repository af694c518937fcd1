/*
 * Decodes album art from a content URI into a bitmap scaled down toward a target size, and maps a
 * media volume name to its album-art content URI. Decoding opens one file descriptor and reads it
 * twice. The first pass is bounds-only and reads the image dimensions. The second is a full decode
 * that uses a sample size computed from the first pass and a pixel format chosen by preferArgb.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class AlbumArtUtils {
    public static final Uri
            externalAlbumArtUri
                    = Uri.parse("content://media/external/audio/albumart"),
            internalAlbumArtUri
                    = Uri.parse("content://media/internal/audio/albumart");
    
    /**
     * Returns null when the URI cannot be opened. Only FileNotFoundException is caught, so other
     * errors propagate, but the descriptor is closed in every case. width and height must be
     * positive because they divide the image dimensions.
     */
    public static Bitmap decodeBitmap(
            Context context, 
            Uri uri, 
            int width, 
            int height, 
            boolean preferArgb) 
    {
        Bitmap bitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        
        try
        {
        	BitmapFactory.Options options = new BitmapFactory.Options();
            
            parcelFileDescriptor =
                    context
                        .getContentResolver()
                        .openFileDescriptor(uri, "r");
            
            // With this flag set, the decode fills only outWidth and outHeight and returns no
            // pixels, so the image's size is known before any memory is spent.
            options.inJustDecodeBounds = true;
            
            BitmapFactory.decodeFileDescriptor(
        		parcelFileDescriptor.getFileDescriptor(), 
        		null, 
        		options);
            
            // Calculate inSampleSize
            int ssw = options.outWidth / width;            
            int ssh =  options.outHeight / height;            
            // Takes the larger of the two integer ratios, with 1 as the minimum. A 1000x600 image
            // for a 128x128 target gives max(7, 4) = 7. An image smaller than the target gives
            // ratios of 0, which are raised to 1.
            options.inSampleSize = Math.max(1, Math.max(ssw, ssh));
            
            if (preferArgb)
            {
                // ARGB_8888 keeps alpha and uses four bytes per pixel. RGB_565 uses two bytes per
                // pixel and has no alpha, which halves memory.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                options.inPreferQualityOverSpeed = true;  
            }
            else
            {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                
                options.inPreferQualityOverSpeed = false;
            }

            // decode image
            options.inPurgeable = false;
            // Cleared so that the second pass decodes real pixels with the sample size and format
            // set above.
            options.inJustDecodeBounds = false;
            
            bitmap = BitmapFactory.decodeFileDescriptor(
                    parcelFileDescriptor.getFileDescriptor(), 
                    null, 
                    options);            
        }
        catch (FileNotFoundException e)
        {
            // A missing or unreadable file is treated as having no artwork.
            bitmap = null;
        }
        finally
        {
            if (parcelFileDescriptor != null)
            {
                try
                {
                    // A failed close is ignored, because by this point the bitmap has already been
                    // decoded or the open has already failed.
                    parcelFileDescriptor.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        
        return bitmap;
    }

    public static Uri uriForVolume(String volumeName) 
    {
        Uri uri;
        
        // volumeName must not be null. The two standard volume names reuse the prebuilt constant
        // URIs.
        if (volumeName.equals("external")) 
        {
            uri = externalAlbumArtUri;
        }
        else if (volumeName.equals("internal")) 
        {
            uri = internalAlbumArtUri;
        }
        else
        {
            uri = Uri.parse("content://media/" + volumeName + "/audio/albumart");
        }
        
        return uri;
    }
}
