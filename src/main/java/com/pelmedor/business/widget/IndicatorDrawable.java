/*
 * Fixed-size page dots: setPageNumber sets how many dots there are and resizes the view, and
 * setPage picks the red dot. Sizes are in raw pixels, a 5 radius and a 10 gap.
 */
package com.pelmedor.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片轮播的页码圆点，当前页为红色
 */
public class IndicatorDrawable extends View {
	private static final int RADIUS = 5;
	private static final int GAP = 10;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pageNumber;
	private int page;

	public IndicatorDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		// The measured width depends on pageNumber, so a new layout is needed; setPage only
		// redraws because the size stays the same.
		requestLayout();
		invalidate();
	}

	public void setPage(int page) {
		this.page = page;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes 2*5+10 = 20 pixels, so 5 pages ask for 100 by 20, and resolveSize then
		// fits that to the parent's spec.
		setMeasuredDimension(resolveSize(pageNumber * (2 * RADIUS + GAP), widthMeasureSpec),
				resolveSize(2 * RADIUS + GAP, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < pageNumber; i++) {
			paint.setColor(i == page ? Color.RED : Color.LTGRAY);
			// Centres fall at 10, 30, 50 and so on, and integer division puts them at half the
			// height, rounded down.
			canvas.drawCircle(GAP / 2 + RADIUS + i * (2 * RADIUS + GAP), getHeight() / 2, RADIUS, paint);
		}
	}
}
