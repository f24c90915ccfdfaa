/*
 * Looks up the framework boolean config_enableWallpaperService by name. The service counts as
 * disabled only when that resource exists and is false; a missing resource gives id 0, which
 * counts as enabled.
 */
package com.mivorio.dev733677.app870178;

import android.content.res.Resources;

/** Reads the system's own setting for whether the wallpaper service is on. */
final class DeviceCapabilities {

	static boolean isWallpaperDisabled() {
		Resources system = Resources.getSystem();
		int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
		return id != 0 && !system.getBoolean(id);
	}
}
