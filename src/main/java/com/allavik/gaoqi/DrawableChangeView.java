package com.allavik.gaoqi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 页卡切换时渐变的背景。
 * <p>
 * Draws the background of page position faded out by degree and the next page's faded in, so
 * the background follows the pager while it scrolls. Null drawables are skipped.
 */
public class DrawableChangeView extends View {
	private Drawable[] drawables;
	private int position = 0;
	private float degree = 0;

	public DrawableChangeView(Context context) {
		super(context);
	}

	public void setDrawables(Drawable[] drawables) {
		this.drawables = drawables;
		invalidate();
	}

	public void setPosition(int position) {
		this.position = position;
		invalidate();
	}

	public void setDegree(float degree) {
		this.degree = degree;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawables == null) {
			return;
		}
		// The two pages cross-fade: at degree 0.4 page position is drawn at alpha 153 and page
		// position + 1 at alpha 102.
		drawPage(canvas, position, 1 - degree);
		drawPage(canvas, position + 1, degree);
	}

	private void drawPage(Canvas canvas, int index, float alpha) {
		// Indexes outside the array draw nothing, so on the last page the missing next page is
		// skipped. A fully transparent page is also skipped.
		if (index < 0 || index >= drawables.length || drawables[index] == null || alpha <= 0) {
			return;
		}
		Drawable d = drawables[index];
		d.setBounds(0, 0, getWidth(), getHeight());
		d.setAlpha((int) (alpha * 255));
		d.draw(canvas);
	}
}
