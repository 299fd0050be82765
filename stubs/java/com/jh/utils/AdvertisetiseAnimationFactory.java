package com.jh.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Replacement of the framework's ad animations: a slide over the given distances.
 */
public class AdvertisetiseAnimationFactory {

	public static Animation createTranslateAnimation(int duration, int startOffset, float fromX, float toX,
			float fromY, float toY) {
		Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
		return animation;
	}
}
