/*
 * Gives the wallpaper code fixed answers: use the chooser, and report no fallback activity.
 */
package com.mivorio.dev733677.app870178;

import android.app.Activity;
import android.content.Intent;

/**
 * The "set as" chooser is the preferred way to set a wallpaper. No fallback activity is known, so
 * when the chooser has no taker the callers stream the photo to WallpaperManager themselves.
 */
final class WallpaperHelper {

	static boolean prefersChooser() {
		return true;
	}

	static boolean hasWallpaperFallback() {
		return false;
	}

	static void launchWallpaperFallback(Activity activity) {
		// This starts the intent with no chooser and no resolve check, so startActivity throws
		// ActivityNotFoundException when nothing handles the action.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
