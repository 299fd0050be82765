package com.jh.accountmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;

/**
 * Account manager stand-in: shows the logged-in user and logs out.
 */
public class AccountManagerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("账号管理");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView user = new TextView(this);
		user.setText("当前账号：" + ContextDTO.getCurrentUserId());
		Button logout = new Button(this);
		logout.setText("退出登录");
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContextDTO.setLogin(null, null);
				setResult(RESULT_OK);
				finish();
			}
		});
		layout.addView(user);
		layout.addView(logout);
		setContentView(layout);
	}
}
