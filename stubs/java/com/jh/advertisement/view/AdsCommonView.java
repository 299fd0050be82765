package com.jh.advertisement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Ad stand-in: the framework's ad view. No ad service is here, so no ad ever exists: the callback
 * is kept but never told, and a tap opens nothing.
 */
public class AdsCommonView extends ImageView {

	public interface IAdsExistCallBack {
		void notifyAdsExist(int adsflag);
	}

	private int adsProType;
	private IAdsExistCallBack callBack;

	public AdsCommonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdsProType(int adsProType) {
		this.adsProType = adsProType;
	}

	public void setAdsExistCallBack(IAdsExistCallBack callBack) {
		this.callBack = callBack;
	}

	public void showAdvertise() {
		setVisibility(VISIBLE);
	}

	public void clickAds() {
	}
}
