package com.jh.common.about.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jh.app.util.BaseToastV;

/**
 * Feedback stand-in: takes a text, thanks the user and closes.
 */
public class FeedBackActivityNew extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText text = new EditText(this);
		text.setHint("请输入您的意见");
		Button send = new Button(this);
		send.setText("提交");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(text.getText())) {
					BaseToastV.getInstance(FeedBackActivityNew.this).showToastShort("感谢您的反馈");
					finish();
				}
			}
		});
		layout.addView(text);
		layout.addView(send);
		setContentView(layout);
	}
}
