// Stand-in for the support library's RecyclerView: one view holder per adapter item, laid out in
// rows of the layout manager's span count (one for LinearLayoutManager), each cell inset by the
// item decorations; a vertical drag scrolls the list.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

	public abstract static class Adapter {
		public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(ViewHolder holder, int position);

		public abstract int getItemCount();
	}

	public abstract static class ViewHolder {
		public final View itemView;
		int position = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getAdapterPosition() {
			return position;
		}
	}

	public abstract static class LayoutManager {
	}

	public abstract static class ItemDecoration {
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
			outRect.setEmpty();
		}
	}

	private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
	private final int touchSlop;
	private LayoutManager layoutManager;
	private int contentHeight;
	private float lastY;

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHasFixedSize(boolean hasFixedSize) {
	}

	public void setLayoutManager(LayoutManager layout) {
		layoutManager = layout;
		requestLayout();
	}

	public void addItemDecoration(ItemDecoration decoration) {
		decorations.add(decoration);
		requestLayout();
	}

	public void setAdapter(Adapter adapter) {
		removeAllViews();
		for (int position = 0; position < adapter.getItemCount(); position++) {
			ViewHolder holder = adapter.onCreateViewHolder(this, 0);
			holder.position = position;
			adapter.onBindViewHolder(holder, position);
			addView(holder.itemView);
		}
	}

	private int spanCount() {
		return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
	}

	private Rect offsets(View child) {
		Rect sum = new Rect();
		Rect one = new Rect();
		for (ItemDecoration decoration : decorations) {
			decoration.getItemOffsets(one, child, this);
			sum.set(sum.left + one.left, sum.top + one.top, sum.right + one.right, sum.bottom + one.bottom);
		}
		return sum;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int cell = width / spanCount();
		for (int i = 0; i < getChildCount(); i++) {
			Rect offsets = offsets(getChildAt(i));
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell - offsets.left - offsets.right, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		setMeasuredDimension(width, getDefaultSize(0, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int span = spanCount();
		int cell = getWidth() / span;
		int top = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (i % span == 0) {
				top += rowHeight;
				rowHeight = 0;
			}
			View child = getChildAt(i);
			Rect offsets = offsets(child);
			int left = (i % span) * cell + offsets.left;
			child.layout(left, top + offsets.top, left + child.getMeasuredWidth(), top + offsets.top + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, offsets.top + child.getMeasuredHeight() + offsets.bottom);
		}
		contentHeight = top + rowHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			int bottom = Math.max(0, contentHeight - getHeight());
			scrollTo(0, Math.max(0, Math.min(bottom, getScrollY() + (int) (lastY - ev.getY()))));
		}
		lastY = ev.getY();
		return true;
	}
}
