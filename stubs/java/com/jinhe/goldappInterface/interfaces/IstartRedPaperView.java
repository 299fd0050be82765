package com.jinhe.goldappInterface.interfaces;

import android.app.Activity;

/**
 * Gold stand-in: the gold module's red-paper view.
 */
public interface IstartRedPaperView {
	void startRedPaperView(Activity activity, String userId);
}
