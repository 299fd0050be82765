package com.jh.common.org;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Organisation info stand-in: shows the app's name as its owner.
 */
public class GetOrgInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("关于公司");
		TextView text = new TextView(this);
		text.setText(getApplicationInfo().loadLabel(getPackageManager()));
		setContentView(text);
	}
}
