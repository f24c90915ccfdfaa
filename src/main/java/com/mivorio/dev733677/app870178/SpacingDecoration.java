/*
 * Converts a dp spacing to whole pixels once and gives every item the same offset on all four
 * sides; cells at the grid's edge are therefore only half the spacing from the border.
 */
package com.mivorio.dev733677.app870178;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Insets every cell by half the spacing on each side, so that neighbours lie the spacing apart. */
final class SpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	SpacingDecoration(Context context, float spacingDp) {
		// For example, 8 dp at density 2.0 is 16 px, so each side gets 8 px and neighbouring cells
		// end up 16 px apart.
		halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
				context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
