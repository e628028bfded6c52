/*
 * Keeps, per image URL, a modified-time string and the image bytes in one LRU cache of 128
 * entries, shared through a lazily created instance. Either put method creates the entry if
 * missing and fills only its own field, so an entry may hold just one of the two. When the URL has
 * no entry, readers return an empty string or null. getDrawable decodes the stored bytes into a
 * new drawable on each call.
 */
package com.evtavik.google.tv.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.evtavik.google.tv.global.STBGlobal;

public class ImageCacheManager {

    private static ImageCacheManager sInstance;

    /**
     * LruCache counts entries here, one per URL; putting a 129th URL evicts the least recently
     * used one along with both its fields.
     */
    private static final int CACHE_SIZE = 128;

    private LruCache<String, ImageCacheItem> mCacheMap = new LruCache<>(CACHE_SIZE);

    public static ImageCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCacheManager();
        }
        return sInstance;
    }

    /**
     * Modified time 저장
     * @param url   cache key
     * @param modifiedTime modified time
     */
    public void putModifiedTime(String url, String modifiedTime) {
        ImageCacheItem item = mCacheMap.get(url);
        if (item == null) {
            item = new ImageCacheItem();
            mCacheMap.put(url, item);
        }
        item.modifiedTime = modifiedTime;
    }

    /**
     * Image byte array 저장.
     * @param url   cache key
     * @param bytes image byte array
     */
    public void putCachedImage(String url, byte[] bytes) {
        ImageCacheItem item = mCacheMap.get(url);
        if (item == null) {
            item = new ImageCacheItem();
            mCacheMap.put(url, item);
        }
        item.imaegBytes = bytes;
    }

    /**
     * Modified time 반환. 없으면 빈 문자열.
     */
    public String getModifiedTime(String url) {
        // An entry holding only bytes returns a null time here, not the empty string.
        if (mCacheMap.get(url) != null) {
            return mCacheMap.get(url).modifiedTime;
        } else {
            return "";
        } 
    }
    
    /**
     * Image byte array 반환. 없으면 null.
     */
    public byte[] getCachedImage(String url) {
        if (mCacheMap.get(url) != null) {
            return mCacheMap.get(url).imaegBytes;
        }
        return null;
    }
    
    /**
     * Image Drawable 반환. 없으면 null.
     */
    public Drawable getDrawable(String url) {
        if (mCacheMap.get(url) != null) {
            return getDrawable(mCacheMap.get(url).imaegBytes);
        }
        return null;
    }
    
    private Drawable getDrawable(byte[] bytes) {
        // modified time만 저장된 항목은 이미지가 없다
        if (bytes == null) {
            return null;
        }
        // Bytes are decoded on every call; nothing decoded is cached.
        Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return new BitmapDrawable(STBGlobal.getInstance().getResources(), bm);
    }

    class ImageCacheItem {
        public String modifiedTime;
        public byte[] imaegBytes;
    }
}
