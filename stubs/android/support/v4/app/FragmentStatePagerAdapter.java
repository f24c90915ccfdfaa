// Stand-in for the support library's FragmentStatePagerAdapter, built on platform fragment
// transactions. Each page is added to the pager under the tag "page:<position>", so a page that
// Android restores after recreation is found again.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {

	private final android.app.FragmentManager fragmentManager;

	public FragmentStatePagerAdapter(FragmentManager fm) {
		fragmentManager = fm.platform;
	}

	public abstract Fragment getItem(int position);

	public abstract int getCount();

	public Object instantiateItem(ViewGroup container, int position) {
		String tag = "page:" + position;
		Fragment fragment = (Fragment) fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = getItem(position);
			fragmentManager.beginTransaction().add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
		}
		return fragment;
	}

	/**
	 * Removes the page without saving its state, unlike the support library's adapter, which keeps
	 * it for when the page returns.
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragmentManager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
	}

	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
