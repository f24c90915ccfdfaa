/*
 * ViewPager subclass that adds a package-visible activePage field, which the viewer and its tests
 * set and read directly; the constructor only forwards to ViewPager.
 */
package com.mivorio.dev733677.app870178;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The viewer's pager. The viewer clears activePage whenever another page is selected. */
public class PhotoViewPager extends ViewPager {

	View activePage;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
