/*
 * Base activity whose hooks cover the theme, content inflation, ads, the sliding menu and titles.
 * Every hook has a default, so a subclass overrides only what it changes. Ads stay off unless a
 * subclass overrides isAdEnabled.
 */
package com.mivorio.dev733677.app870178;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities. onCreate applies getActivityTheme() and inflates the content
 * before the subclass looks up its views.
 */
public abstract class MivorioActivity extends FragmentActivity {

	/** Tells whether ads are on for the given ad provider; "none" turns them off. */
	public static class ActivityHelper {

		/**
		 * Only the exact string "none" turns ads off; null or any other value, even "None", leaves
		 * them on.
		 */
		public boolean isAdEnabled(Context context, String adProvider) {
			return !"none".equals(adProvider);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate, because views built during creation take
		// their styles from it.
		setTheme(getActivityTheme());
		super.onCreate(savedInstanceState);
		inflateContentView();
	}

	protected int getActivityTheme() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected void inflateContentView() {
	}

	/**
	 * AdLoader reads this to show or hide the ad area, so this default hides it.
	 */
	protected boolean isAdEnabled() {
		return false;
	}

	protected boolean showsAds() {
		return false;
	}

	public String[] getActivityClassNames() {
		return new String[0];
	}

	protected String getSectionName() {
		return getActivityTitle();
	}

	protected String getActivityTitle() {
		return getTitle().toString();
	}

	protected boolean isSlidingMenuEnabled() {
		return false;
	}

	public void loadAds() {
	}

	protected void setActivityTitle(int titleId) {
		setTitle(titleId);
	}
}
