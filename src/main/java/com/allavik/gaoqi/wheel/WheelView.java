/*
 * Keeps currentItem plus a pixel scrollingOffset. onDraw paints the rows around currentItem
 * shifted by that offset. moveBy turns finger movement into item steps whenever the offset passes
 * half a row height. On release the offset is zeroed, so the wheel snaps to the band with no
 * animation. When cyclic, indices outside the range wrap with modulo; otherwise they are skipped
 * or blocked. The public TEXT_SIZE is read on every measure and draw.
 */
package com.allavik.gaoqi.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 摇轮控件。
 * <p>
 * Shows the adapter's items in a vertical column, the current one in the middle band. Dragging
 * up or down moves the current item; on release the wheel settles on the item in the band.
 */
public class WheelView extends View {
	/** 文字大小（像素），0或负数时用默认大小 */
	public int TEXT_SIZE;

	private static final int ITEM_COLOR = 0xFF999999;
	private static final int CURRENT_COLOR = 0xFF333333;
	private static final int BAND_COLOR = 0x3329A8E0;
	private static final int LINE_COLOR = 0xFF29A8E0;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	private int defaultTextSize;
	private float scrollingOffset = 0;
	private float lastTouchY;
	private Paint textPaint;
	private Paint bandPaint;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Twenty scaled pixels, so the default follows the device's font scale.
		defaultTextSize = (int) (20 * context.getResources().getDisplayMetrics().scaledDensity);
		TEXT_SIZE = defaultTextSize;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint = new Paint();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		isCyclic = cyclic;
		invalidate();
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Java % keeps the sign of the left operand, hence the extra + count. With count 5: -1
			// becomes (-1+5)%5 = 4, and 7 becomes (2+5)%5 = 2.
			index = ((index % count) + count) % count;
		}
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	private int getTextSize() {
		return TEXT_SIZE > 0 ? TEXT_SIZE : defaultTextSize;
	}

	private int getItemHeight() {
		// Each row is twice the text size. A text size of 40 gives 80 px rows, and 5 visible items
		// give 400 px of content height.
		return getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(getTextSize());
		float textWidth = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				String item = adapter.getItem(i);
				if (item != null) {
					textWidth = Math.max(textWidth, textPaint.measureText(item));
				}
			}
		}
		// The widest item plus one text size of space on each side.
		int width = (int) textWidth + getTextSize() * 2 + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

		// 中间选中区域
		bandPaint.setColor(BAND_COLOR);
		// The band spans the full view width, ignoring padding, and is one row tall, centred on
		// the content middle.
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		bandPaint.setColor(LINE_COLOR);
		// These are two 2 px lines drawn inside the band's top and bottom edges.
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f + 2, bandPaint);
		canvas.drawRect(0, centerY + itemHeight / 2f - 2, getWidth(), centerY + itemHeight / 2f, bandPaint);

		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		textPaint.setTextSize(getTextSize());
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative. Shifting the baseline by minus half of ascent plus descent puts the
		// text's vertical middle on y.
		float baseShift = -(fm.ascent + fm.descent) / 2f;
		// One extra row on each side, so rows sliding in while the offset is non-zero are drawn.
		// Five visible items give k from -3 to 3, seven rows.
		int half = visibleItems / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = currentItem + k;
			if (index < 0 || index >= count) {
				if (!isCyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// A positive offset moves every row up.
			float y = centerY + k * itemHeight - scrollingOffset;
			textPaint.setColor(k == 0 ? CURRENT_COLOR : ITEM_COLOR);
			canvas.drawText(text, centerX, y + baseShift, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps parents from taking over vertical drags on the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up makes dy positive, which advances toward later items.
			moveBy(lastTouchY - event.getY());
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后停在中间的条目上
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * 按像素滚动，超过半个条目高度时换到下一个（或上一个）条目。
	 */
	private void moveBy(float dy) {
		int itemHeight = getItemHeight();
		int count = adapter.getItemsCount();
		scrollingOffset += dy;
		// A while loop, so one large move can step several items. With 80 px rows, an offset of
		// 130 steps twice: 130 to 50 to -30.
		while (scrollingOffset > itemHeight / 2f) {
			if (!isCyclic && currentItem >= count - 1) {
				// At the last item of a non-cyclic wheel the offset is held at half a row, so the
				// list cannot scroll past its end.
				scrollingOffset = Math.min(scrollingOffset, itemHeight / 2f);
				break;
			}
			// The modulo only wraps when cyclic, because the non-cyclic case breaks out above.
			currentItem = (currentItem + 1) % count;
			scrollingOffset -= itemHeight;
		}
		while (scrollingOffset < -itemHeight / 2f) {
			if (!isCyclic && currentItem <= 0) {
				// At the first item of a non-cyclic wheel the offset is held at minus half a row.
				scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2f);
				break;
			}
			currentItem = (currentItem - 1 + count) % count;
			scrollingOffset += itemHeight;
		}
		invalidate();
	}
}
