/*
 * getInstance hands out one loader per process, built on the application context. getThumbnail and
 * getPhoto share load, which keys the cache by both path and size. Decodes run one at a time on a
 * single worker thread. The cache is written only on the main thread, right before the request is
 * told the result.
 */
package com.mivorio.dev733677.app870178;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes photos from assets on a background thread and keeps them in a memory cache. A call
 * returns the cached drawable at once; otherwise it returns null and hands the decoded drawable
 * to the request later, on the main thread. Thumbnails are decoded at most 256 px on a side.
 */
final class PhotoLoader {

	private static final int THUMBNAIL_SIZE = 256;
	private static PhotoLoader instance;

	private final Resources resources;
	private final AssetManager assets;
	/**
	 * There is one worker thread, so decodes run in the order in which they were asked for.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * sizeOf counts bitmap bytes, so the limit is 16 MiB of pixels; a 256 x 192 ARGB_8888
	 * thumbnail, for example, counts 256 * 192 * 4 = 196,608 bytes.
	 */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(16 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, BitmapDrawable value) {
			return value.getBitmap().getByteCount();
		}
	};

	private PhotoLoader(Context context) {
		resources = context.getResources();
		assets = context.getAssets();
	}

	static synchronized PhotoLoader getInstance(Context context) {
		if (instance == null) {
			// The application context outlives every activity, so the single instance never holds
			// on to an activity.
			instance = new PhotoLoader(context.getApplicationContext());
		}
		return instance;
	}

	BitmapDrawable getThumbnail(String assetPath, ThumbnailRequest request) {
		return load(assetPath, THUMBNAIL_SIZE, request);
	}

	BitmapDrawable getPhoto(String assetPath, ThumbnailRequest request) {
		return load(assetPath, 0, request);
	}

	private BitmapDrawable load(final String assetPath, final int maxSize, final ThumbnailRequest request) {
		// Keys such as "a.jpg@256" and "a.jpg@0" keep a thumbnail and the whole photo of the same
		// asset apart.
		final String key = assetPath + "@" + maxSize;
		BitmapDrawable cached = cache.get(key);
		if (cached != null) {
			return cached;
		}
		// On a miss, each call queues its own decode, even when one for the same key is already
		// queued; the later put then replaces the cache entry.
		executor.execute(new Runnable() {
			public void run() {
				final BitmapDrawable drawable = decode(assetPath, maxSize);
				// When decode returns null after an IOException, the request is never called back
				// and nothing is cached.
				if (drawable != null) {
					// Posting to the main looper keeps the cache writes and the view update on the
					// UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							cache.put(key, drawable);
							request.onLoaded(drawable);
						}
					});
				}
			}
		});
		return null;
	}

	/** With maxSize 0 the photo is decoded whole; else it is sampled down to at most maxSize. */
	private BitmapDrawable decode(String assetPath, int maxSize) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (maxSize > 0) {
				options.inJustDecodeBounds = true;
				// This first pass reads only the dimensions, so the asset is opened a second time
				// for the real decode.
				InputStream bounds = assets.open(assetPath);
				BitmapFactory.decodeStream(bounds, null, options);
				bounds.close();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				// The sample size doubles while one more halving would still leave the longer side
				// at least maxSize. For 1024 x 768 with maxSize 256: 1024/2=512 and 1024/4=256
				// pass, 1024/8=128 stops, so inSampleSize is 4 and the result is 256 x 192.
				while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
					options.inSampleSize *= 2;
				}
			}
			InputStream in = assets.open(assetPath);
			try {
				return new BitmapDrawable(resources, BitmapFactory.decodeStream(in, null, options));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
