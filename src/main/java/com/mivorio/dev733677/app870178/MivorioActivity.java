package com.mivorio.dev733677.app870178;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities. onCreate applies getActivityTheme() and inflates the content
 * before the subclass looks up its views. Where the subclasses name one hook differently, one
 * name carries the logic and the other reaches it.
 */
public abstract class MivorioActivity extends FragmentActivity {

	/** Tells whether ads are on for the given ad provider; "none" turns them off. */
	public static class ActivityHelper {

		public boolean isAdEnabled(Context context, String adProvider) {
			return !"none".equals(adProvider);
		}

		public boolean useAds(Context context, String adProvider) {
			return isAdEnabled(context, adProvider);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(getActivityTheme());
		super.onCreate(savedInstanceState);
		inflateContent();
	}

	protected int getActivityTheme() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected void inflateContent() {
		inflateContentView();
	}

	protected void inflateContentView() {
	}

	protected boolean useAds() {
		return isAdEnabled();
	}

	protected boolean isAdEnabled() {
		return false;
	}

	protected boolean showsAds() {
		return false;
	}

	public String[] getActivityClasses() {
		return getActivityClassNames();
	}

	public String[] getActivityClassNames() {
		return new String[0];
	}

	protected String getCategoryName() {
		return getSectionName();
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
		refreshAds();
	}

	public void refreshAds() {
	}

	protected void setActivityTitle(int titleId) {
		setTitle(titleId);
	}
}
