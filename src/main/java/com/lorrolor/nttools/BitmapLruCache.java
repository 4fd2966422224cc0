/*
 * In-memory bitmap cache bounded by total byte size. put adds each bitmap's byte count to size,
 * and trimToSize evicts the least recently accessed entries until size is back within maxSize. The
 * constructor sets maxSize to an eighth of the VM's maximum heap.
 */
package com.lorrolor.nttools;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapLruCache {
    /**
     * Access order means get() moves an entry to the end, so iteration starts at the least
     * recently used entry.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));//Last argument true for LRU ordering
    private long size = 0;//current allocated size
    private long maxSize = 500000;//max memory in bytes

    public BitmapLruCache() {
        //use 8th memory of available memory
        setMaxSize(Runtime.getRuntime().maxMemory() / 8);
    }

    public void setMaxSize(long newMaxSize) {
        maxSize = newMaxSize;
    }

    private void trimToSize() {
        // If a newly put bitmap alone exceeds maxSize, eviction runs through to it as well and
        // leaves the cache empty.
        if (size > maxSize) {
            Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet().iterator();//least recently accessed item will be the first one iterated
            while (iterator.hasNext()) {
                Map.Entry<String, Bitmap> entry = iterator.next();
                size -= sizeOf(entry.getValue());
                iterator.remove();
                if (size <= maxSize) {
                    break;
                }
            }
        }
    }

    //helper method: get the size in bytes of a bitmap in android
    long sizeOf(Bitmap bitmap) {
        // Bytes per row times rows, e.g. a 100x100 ARGB_8888 bitmap gives 400 * 100 = 40000.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    public Bitmap get(String key) {

        try {
            // containsKey does not change the order; only the following get counts as an access.
            if (!cache.containsKey(key))
                return null;
            return cache.get(key);//"move" item to the end of map
        } catch (Exception exc) {
            return null;
        }
    }

    public void put(String key, Bitmap bitmap) {

        try {
            // When a key is replaced, the old bitmap's size is subtracted first so it is not
            // counted twice.
            if (cache.containsKey(key))
                size -= sizeOf(cache.get(key));
            cache.put(key, bitmap);
            size += sizeOf(bitmap);
            trimToSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void remove(String key) {
        size -= sizeOf(cache.remove(key));
    }
}
