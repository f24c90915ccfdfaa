// Stand-in for the ad service, which is not rebuilt: the ad area stays empty, and it is hidden
// when the activity's ads are off.
package com.mivorio.dev733677.app870178;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdLoader {

	static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.AdPlacement placement) {
		// Any activity that is not a MivorioActivity, and any MivorioActivity that keeps the base
		// isAdEnabled() returning false, leaves adsOn false, so the area becomes GONE.
		boolean adsOn = (activity instanceof MivorioActivity) && ((MivorioActivity) activity).isAdEnabled();
		// A null layout is skipped rather than dereferenced.
		if (adLayout != null) {
			adLayout.setVisibility(adsOn ? View.VISIBLE : View.GONE);
		}
	}
}
