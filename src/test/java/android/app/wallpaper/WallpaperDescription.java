// Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
// method signatures, and android-all 15 lacks it, so WallpaperManager fails to load at SDK 35
// until the name exists. Nothing calls it at SDK 35.
package android.app.wallpaper;

/**
 * An empty class is enough here, because only the shadow's method signatures refer to it.
 */
public final class WallpaperDescription {
}
