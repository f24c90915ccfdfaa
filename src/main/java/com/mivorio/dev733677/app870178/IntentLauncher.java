/*
 * Starts the given intent from the given activity with a plain startActivity call.
 */
package com.mivorio.dev733677.app870178;

import android.app.Activity;
import android.content.Intent;

final class IntentLauncher {

	static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
