/*
 * Holds one view and the asset path it asked for; PhotoLoader calls onLoaded on the main thread
 * once the decode has finished.
 */
package com.mivorio.dev733677.app870178;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded photo on its view only while the view's tag still holds the requested asset path,
 * so a view rebound to another photo keeps that one, and then clears the tag.
 */
final class ThumbnailRequest {

	private final ImageView view;
	private final String assetPath;

	ThumbnailRequest(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
	}

	void onLoaded(BitmapDrawable drawable) {
		// equals also fails on a null tag, so a view whose tag was already cleared ignores late
		// results.
		if (assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
