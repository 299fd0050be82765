/*
 * Shows the payment agreement screen. It inflates the agreement layout, sets the title bar text,
 * and turns the top-left image button into a back button.
 */
package com.pelmedor.business.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;

/**
 * 支付协议
 */
public class ProtocolReadActivity extends BaseCollectActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_protocol);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.pay_protocol_title));
		ImageButton back = (ImageButton) findViewById(R.id.imgbtn_top_left);
		back.setImageResource(R.drawable.back_left);
		// The activity is the only click listener it registers, so every click it receives comes
		// from this back button.
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closing the activity returns to the screen that opened it.
		finish();
	}
}
