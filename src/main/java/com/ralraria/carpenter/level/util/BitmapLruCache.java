/*
 * LRU cache whose entry cost is a bitmap's pixel bytes in kilobytes, matching the kilobyte limit
 * BitmapCache passes in.
 */
package com.ralraria.carpenter.level.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.tormerio.core.util.Log2;

final class BitmapLruCache extends LruCache {
    BitmapLruCache(int maxSize)
    {
        super(maxSize);
    }
    @Override
    protected int sizeOf(Object key, Object value) {
        return  getBitmapSize((String) key, (Bitmap) value);
    }

    protected int getBitmapSize(String key, Bitmap value)
    {
        // Integer division truncates, so a bitmap under 1 KB counts as 0.
        int size = value.getRowBytes()*value.getHeight()/1024;
        Log2.log("jxsize of :"+size);
        return size;
    }
}
