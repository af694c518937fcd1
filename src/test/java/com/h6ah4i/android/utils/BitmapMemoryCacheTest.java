/*
 * Checks a bitmap cache whose bound is in bytes, not entries. Each test bitmap costs 400 bytes, so
 * a 1000-byte cache holds two of them. The first test reads entry 1 before adding a third, which
 * leaves entry 2 as the least recently used and the one evicted. The second test shows that a
 * bitmap recycled after it was stored, and a null put, both read back as null.
 */
package com.h6ah4i.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The album-art bitmap cache: sized in bytes, least recently used out first, recycled art dropped. */
@RunWith(RobolectricTestRunner.class)
public class BitmapMemoryCacheTest {
    private static Bitmap art() {
        // ARGB_8888 keeps 4 bytes per pixel, so 10 × 10 × 4 = 400 bytes.
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888); // 400 bytes
    }

    @Test
    public void evictsTheLeastRecentlyUsedPastItsByteSize() {
        final BitmapMemoryCache cache = new BitmapMemoryCache(1000);
        final Bitmap a = art();
        final Bitmap b = art();
        cache.put(1, a);
        cache.put(2, b);
        // This read marks key 1 as recently used, which leaves key 2 as the oldest entry.
        assertSame(a, cache.get(1));
        // A third 400-byte bitmap brings the total to 1200, past the 1000-byte limit, so one entry
        // goes: key 2, not the just-read key 1.
        cache.put(3, art());

        assertTrue(cache.contains(1));
        assertFalse(cache.contains(2));
        assertTrue(cache.contains(3));
    }

    @Test
    public void recycledOrNullBitmapsAreMisses() {
        final BitmapMemoryCache cache = new BitmapMemoryCache(1000);
        final Bitmap a = art();
        cache.put(1, a);
        // The cache still holds this bitmap, but once it is recycled a get must treat it as a
        // miss.
        a.recycle();
        // Storing null does not throw, and reading it back is a miss.
        cache.put(2, null);

        assertNull(cache.get(1));
        assertNull(cache.get(2));
    }
}
