package com.elnorix.MountainWallpaperAG;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded assets, keyed by asset name and sized in kilobytes.
 */
public final class ImageCache
{
	private static ImageCache instance;
	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache()
	{
		// The capacity is an eighth of the heap, counted in KB. For example, a 256 MB heap gives
		// 32768 KB.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8))
		{
			@Override
			protected int sizeOf(String key, BitmapDrawable value)
			{
				// Each entry is sized in KB to match the capacity's unit. Integer division counts
				// an image under 1 KB as 0.
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	/**
	 * Synchronized because the loaders call this from pool threads while the main thread calls it
	 * too, and all must share one instance.
	 */
	public static synchronized ImageCache getInstance(Context context)
	{
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Returns the cached image, or starts the loader and returns null.
	 */
	public BitmapDrawable getDrawable(String assetName, ImageLoadTask loader)
	{
		BitmapDrawable drawable = cache.get(assetName);
		// Each miss starts its own load, so two requests for one asset can decode it twice.
		if (drawable == null && loader != null) {
			loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	void put(String assetName, BitmapDrawable drawable)
	{
		cache.put(assetName, drawable);
	}
}
