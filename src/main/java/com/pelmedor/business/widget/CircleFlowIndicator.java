/*
 * Draws one dot per entry of the attached ViewFlow, taking the count from getmSideBuffer, and
 * redraws whenever the flow scrolls or switches. The dot at the switched-to position modulo the
 * count is white and the others are gray.
 */
package com.pelmedor.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播的圆点指示器：一项一个圆点，当前项的圆点为实心白色
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private ViewFlow viewFlow;
	private int current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewFlow == null ? 0 : viewFlow.getmSideBuffer();
		float radius = getHeight() / 4f;
		// Dots sit 3 radii apart, centre to centre, and the row is centred: for width 200, height
		// 20 and count 4, the radius is 5, the row is 60 wide and the centres fall at 77.5, 92.5,
		// 107.5 and 122.5.
		float left = (getWidth() - count * radius * 3) / 2 + radius * 1.5f;
		for (int i = 0; i < count; i++) {
			// The modulo keeps a position past the count on a dot; when the count is 0 the loop
			// never runs, so the modulo is never evaluated.
			paint.setColor(i == current % count ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + i * radius * 3, getHeight() / 2f, radius, paint);
		}
	}
}
