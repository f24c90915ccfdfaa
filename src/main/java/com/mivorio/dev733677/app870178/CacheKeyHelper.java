/*
 * Turns the installed package's version code into an int key, and gives 0 when the package cannot
 * be found.
 */
package com.mivorio.dev733677.app870178;

import android.content.Context;
import android.content.pm.PackageManager;

/** The cache key is the app's version code, so an update starts with fresh caches. */
final class CacheKeyHelper {

	static int getKey(Context context) {
		try {
			// getLongVersionCode carries the major version in its high 32 bits; the int cast keeps
			// only the low 32 bits.
			return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
