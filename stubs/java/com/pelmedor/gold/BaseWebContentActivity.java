package com.pelmedor.gold;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Gold stand-in: the gold module's web screen (the lottery page). It shows its title and the
 * address it was given; the gold pages themselves are not here.
 */
public class BaseWebContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("name"));
		TextView url = new TextView(this);
		url.setText(getIntent().getStringExtra("url"));
		setContentView(url);
	}
}
