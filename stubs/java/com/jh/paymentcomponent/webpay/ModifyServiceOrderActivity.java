package com.jh.paymentcomponent.webpay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Payment component stand-in: the component's order screen that the web screen opens when it leaves
 * an order or bank page. It shows the pay code and trade it was opened with; nothing is paid.
 */
public class ModifyServiceOrderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的订单");
		TextView text = new TextView(this);
		text.setText("paycode " + getIntent().getIntExtra("paycode", -1) + " "
				+ String.valueOf(getIntent().getStringExtra("outTradeId")));
		setContentView(text);
	}
}
