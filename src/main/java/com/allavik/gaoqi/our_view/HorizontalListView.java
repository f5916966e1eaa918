/*
 * Turns a ListAdapter into one row of child views, one per item. All children are created at once
 * on the first measure or layout after reset(), and are measured and placed side by side.
 * Scrolling moves scrollX between 0 and mMaxScrollX. onInterceptTouchEvent claims a gesture once
 * it passes the touch slop. onTouchEvent then drags, or starts a Scroller fling that computeScroll
 * plays frame by frame. Any data-set change, and every setAdapter call, goes through reset(),
 * which drops all children so they are rebuilt from the adapter.
 */
package com.allavik.gaoqi.our_view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滑动的列表。
 * <p>
 * Lays one view per adapter item from left to right and scrolls them sideways by dragging or
 * flinging. A tap that no child handles calls the OnItemClickListener with the item's 0-based
 * position; children with their own click listeners keep receiving their touches.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;
	/**
	 * Set by each onLayout call. It bounds both dragging and flinging.
	 */
	private int mMaxScrollX = 0;
	private float mDownX;
	private float mLastX;
	/**
	 * True once a move passes the slop, or when a touch lands during a running fling.
	 */
	private boolean mDragging = false;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters the old adapter, so its later changes no longer reset this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 清空所有子控件并回到最左边，下次测量时重新生成。
	 */
	private void reset() {
		removeAllViewsInLayout();
		// The fling is stopped before scrollTo(0, 0). Otherwise computeScroll would keep moving
		// the view back to the fling position.
		mScroller.forceFinished(true);
		scrollTo(0, 0);
		requestLayout();
		invalidate();
	}

	private void fillChildren() {
		// The child-count guard means children are built once per reset, whether onMeasure or
		// onLayout runs first. getView always gets a null convertView, so 50 items give 50 new
		// views.
		if (mAdapter == null || getChildCount() > 0) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// preventRequestLayout is true, so adding children during measure or layout does not
			// ask for yet another layout pass.
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int totalWidth = 0;
		int maxHeight = 0;
		int vPadding = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Only a fixed width is passed as EXACTLY. WRAP_CONTENT and MATCH_PARENT are negative
			// constants, so those children are measured UNSPECIFIED and take their natural width.
			int childWidthSpec = params.width >= 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, vPadding, params.height);
			child.measure(childWidthSpec, childHeightSpec);
			totalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(
				resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(maxHeight + vPadding, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		fillChildren();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(left, top, left + w, top + child.getMeasuredHeight());
			left += w;
		}
		// The right padding is included. Three children 120 px wide with no padding in a 300 px
		// view give left = 360 and a maximum scroll of 60.
		mMaxScrollX = Math.max(0, left + getPaddingRight() - (r - l));
		// Keeps the view in range after the content shrinks or the view grows.
		if (getScrollX() > mMaxScrollX) {
			scrollTo(mMaxScrollX, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mLastX = mDownX;
			// Touching during a fling stops it and counts as a drag right away, so that touch is
			// not passed to a child as a tap.
			mDragging = !mScroller.isFinished();
			mScroller.forceFinished(true);
			trackVelocity(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			// startDrag sets mLastX to the current x. The first scroll step then starts here,
			// without a jump equal to the slop distance.
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag(ev.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			recycleVelocity();
			break;
		}
		// True only while dragging, so taps and short moves still reach the children.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Tracked before the switch, so a DOWN that no child consumed also goes into the velocity.
		trackVelocity(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mLastX = mDownX;
			mDragging = !mScroller.isFinished();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag(ev.getX());
			}
			if (mDragging) {
				// The delta is last minus current. A finger moving from x 200 to 180 gives +20,
				// which raises scrollX and shows items further right.
				scrollWithin((int) (mLastX - ev.getX()));
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Units of 1000 give pixels per second, capped at the system maximum fling speed.
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				int velocity = (int) mVelocityTracker.getXVelocity();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					// The velocity is negated because a leftward finger (negative velocity) must
					// increase scrollX. The range limits of 0 and mMaxScrollX keep the fling
					// inside the content.
					mScroller.fling(getScrollX(), 0, -velocity, 0, 0, mMaxScrollX, 0, 0);
					postInvalidate();
				}
			} else {
				performTap(ev.getX());
			}
			mDragging = false;
			recycleVelocity();
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			recycleVelocity();
			break;
		}
		// Always true, so this view keeps receiving the rest of the gesture once it owns it.
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			// While the Scroller is running, each redraw calls computeScroll again. That continues
			// until computeScrollOffset returns false.
			postInvalidate();
		}
	}

	private void startDrag(float x) {
		mDragging = true;
		mLastX = x;
		if (getParent() != null) {
			// Stops parents such as a ScrollView from taking over the sideways drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void scrollWithin(int dx) {
		int x = Math.max(0, Math.min(mMaxScrollX, getScrollX() + dx));
		scrollTo(x, 0);
	}

	private void performTap(float x) {
		// Adds the scroll offset, because children keep their unscrolled layout positions. A tap
		// at x 50 with scrollX 60 lands at content x 110.
		float contentX = x + getScrollX();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (contentX >= child.getLeft() && contentX < child.getRight()) {
				// Child index equals adapter position, because fillChildren adds exactly one child
				// per item, in order.
				long id = mAdapter != null ? mAdapter.getItemId(i) : i;
				performItemClick(child, i, id);
				return;
			}
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void recycleVelocity() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
