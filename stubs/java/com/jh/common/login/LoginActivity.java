package com.jh.common.login;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jh.common.bean.ContextDTO;

/**
 * Sign-in stand-in: a screen that takes a user name and logs that user in with a new session.
 * The user id is derived from the name, so the same name is the same user.
 */
public class LoginActivity extends Activity {
	private EditText userName;

	public static void startLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startLoginForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
	}

	/** Logs the named user in, as the screen's button does. */
	public static void login(String name) {
		String userId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
		ContextDTO.setLogin(userId, UUID.randomUUID().toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("登录");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		userName = new EditText(this);
		userName.setHint("用户名");
		Button button = new Button(this);
		button.setText("登录");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = userName.getText().toString().trim();
				if (!TextUtils.isEmpty(name)) {
					login(name);
					setResult(RESULT_OK);
					finish();
				}
			}
		});
		layout.addView(userName);
		layout.addView(button);
		setContentView(layout);
	}
}
