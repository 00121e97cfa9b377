/*
 * Keeps decoded bitmaps in one process-wide LRU cache keyed by URL string, so callers get, put or
 * evict with the same key. Null keys and null bitmaps are ignored before they reach LruCache,
 * which rejects nulls.
 */
package com.nortanix.app.jiawa.act.im.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 已下载头像等网络图片的内存缓存，按地址存取，总大小不超过可用内存的 1/8
 */
public class ImageRemoteCache {
	private static final ImageRemoteCache instance = new ImageRemoteCache();

	private final LruCache<String, Bitmap> cache;

	private ImageRemoteCache() {
		// Budget in bytes is one eighth of the VM heap ceiling, clamped to int because LruCache
		// sizes are ints; a 256 MB heap gives a 32 MB cache.
		int max = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		cache = new LruCache<String, Bitmap>(max) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counting each entry in bytes matches the byte budget above; without this
				// override every bitmap would count as 1 and the cache would hold millions of
				// entries.
				return value.getByteCount();
			}
		};
	}

	public static ImageRemoteCache getInstance() {
		return instance;
	}

	public Bitmap get(String url) {
		return url == null ? null : cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}

	/**
	 * 图片在服务器上已更换时移除旧图
	 */
	public void clear(String url) {
		if (url != null) {
			cache.remove(url);
		}
	}
}
