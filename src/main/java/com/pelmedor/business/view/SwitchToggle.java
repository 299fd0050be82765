/*
 * Custom on/off switch drawn from two drawables. The background fills the view, and the slider
 * covers half its width, sitting on the left when off and on the right when on. Each tap flips the
 * state and then tells the listener.
 */
package com.pelmedor.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关：背景上的滑块在左边为关，在右边为开；点击切换并通知监听
 */
public class SwitchToggle extends View {
	private Drawable switchBackground;
	private Drawable slideButton;
	private boolean isOpen;
	private OnToggleStateChangeListener listener;

	public SwitchToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setSwitchBackgroundID(int resId) {
		switchBackground = getResources().getDrawable(resId);
		// Layout is requested because the measured size comes from the background's intrinsic
		// size.
		requestLayout();
	}

	public void setSlideButtonBackgroundID(int resId) {
		slideButton = getResources().getDrawable(resId);
		// The slider does not affect size, so a redraw is enough.
		invalidate();
	}

	public void setToggleState(boolean isOpen) {
		// Changes the state and redraws without notifying the listener.
		this.isOpen = isOpen;
		invalidate();
	}

	public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a background, or with one that has no intrinsic width, normal measuring applies.
		if (switchBackground != null && switchBackground.getIntrinsicWidth() > 0) {
			setMeasuredDimension(switchBackground.getIntrinsicWidth(), switchBackground.getIntrinsicHeight());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (switchBackground != null) {
			switchBackground.setBounds(0, 0, getWidth(), getHeight());
			switchBackground.draw(canvas);
		}
		if (slideButton != null) {
			int width = getWidth() / 2;
			// Example: a view 120 wide gets a slider 60 wide, starting at 60 when open and at 0
			// when closed.
			int left = isOpen ? getWidth() - width : 0;
			slideButton.setBounds(left, 0, left + width, getHeight());
			slideButton.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Consuming every event, including ACTION_DOWN, is what lets ACTION_UP reach this view.
		return true;
	}

	@Override
	public boolean performClick() {
		// The state flips first, so the listener receives the new value; super then runs any click
		// listener.
		setToggleState(!isOpen);
		if (listener != null) {
			listener.onToggleStateChange(isOpen);
		}
		return super.performClick();
	}
}
