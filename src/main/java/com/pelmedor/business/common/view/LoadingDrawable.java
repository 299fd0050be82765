/*
 * Draws a 270-degree ring arc whose start angle follows the drawable's level, so stepping the
 * level turns the ring.
 */
package com.pelmedor.business.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 加载中的转圈：ProgressBar 逐帧改变 level，圆弧随之转动
 */
public class LoadingDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LoadingDrawable(Context context) {
		paint.setStyle(Paint.Style.STROKE);
		// A 4 dp stroke, converted to pixels with the screen density.
		paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
		paint.setColor(0xffe4393c);
	}

	@Override
	public void draw(Canvas canvas) {
		RectF oval = new RectF(getBounds());
		float inset = paint.getStrokeWidth();
		// Inset by the stroke width so the thick stroke is not clipped at the bounds.
		oval.inset(inset, inset);
		// Level 0 to 10000 maps to 0 to 360 degrees; level 2500 starts the arc at 90.
		canvas.drawArc(oval, getLevel() * 360f / 10000, 270, false, paint);
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		// Returning true reports that the look changed after invalidateSelf asks for a redraw.
		return true;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
