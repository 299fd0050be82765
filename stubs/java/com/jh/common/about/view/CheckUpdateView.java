package com.jh.common.about.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;

/**
 * Update check stand-in: shows the app's version; its check finds no newer one.
 */
public class CheckUpdateView extends TextView {
	public View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BaseToastV.getInstance(getContext()).showToastShort("已是最新版本");
		}
	};

	public CheckUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			setText(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			setText("");
		}
	}
}
