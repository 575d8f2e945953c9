/*
 * Decodes drawable resources downsampled to roughly screen size, optionally rotates them, and
 * keeps the results in a shared LRU cache keyed by resource id and angle. The static block sizes
 * the cache from the device memory class before any load. BitmapLruCache measures entries in
 * kilobytes, so the limit and the entry sizes use the same unit.
 */
package com.ralraria.carpenter.level.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.util.LruCache;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.core.util.Log2;

public class BitmapCache {
    private static int screenWidth;
    private static int screenHeight;

    private static LruCache cache;

    static {
        screenWidth = HSApplication.getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = HSApplication.getContext().getResources().getDisplayMetrics().heightPixels;

        int memoryClass = ((ActivityManager) HSApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Memory class is in megabytes, so this is a quarter of it in kilobytes; a 64 MB class
        // gives 16384.
        int maxSize = 1024 * memoryClass/4;
        Log2.log("jxmaxSize:"+maxSize);
        cache = new BitmapLruCache(maxSize);

    }

    public static Bitmap loadBitmap(int degree, int drawable) {
        Bitmap bitmap;
        // The key combines resource id and angle, so each rotation of one image is cached
        // separately.
        String key = drawable + "_" + degree;
        bitmap = (Bitmap) cache.get(key);
        if (bitmap != null) {
            Log2.log("jxkey:" + key+" find!");
        } else {
            Log2.log("jxsorry key:" + key+" not find! ");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(HSApplication.getContext().getResources(), drawable, options);

            int htargetScale = options.outWidth / screenWidth;
            int vtargetScale = options.outHeight / screenHeight;

            Log2.log("jxoptions.outWidth:"+options.outWidth+",options.outHeight:"+options.outHeight+",scaleWidth:"+htargetScale+",scaleHeight:"+vtargetScale);

            // Takes the smaller per-axis ratio and clamps it to at least 1; a 2160x3840 image on a
            // 1080x1920 screen gives 2, so both sides are halved.
            int targetScale = htargetScale > vtargetScale ? vtargetScale : htargetScale;
            if (targetScale <=1)targetScale=1;

            Log2.log("jxscale:"+targetScale);

            options.inJustDecodeBounds = false;  //读取图片内容
            options.inSampleSize = targetScale;
            bitmap = BitmapFactory.decodeResource(HSApplication.getContext().getResources(), drawable, options);

            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap tmpBitmap = bitmap;
                bitmap = Bitmap.createBitmap(tmpBitmap, 0, 0,tmpBitmap.getWidth(), tmpBitmap.getHeight(), matrix, true);
                // The unrotated decode is recycled because only the rotated copy is cached and
                // returned.
                tmpBitmap.recycle();
            }
            Log2.log("jxresult size:"+(bitmap.getRowBytes() * bitmap.getHeight()/1024));

            cache.put(key, bitmap);
        }
        return bitmap;
    }

}
