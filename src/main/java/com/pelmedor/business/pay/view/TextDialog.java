/*
 * Single-button notice dialog on the same layout as the two-button dialog. The left button is
 * hidden, and the right one always dismisses the dialog.
 */
package com.pelmedor.business.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;

/**
 * 只有一个按钮的提示框，按钮关闭提示框
 */
public class TextDialog extends Dialog {
	private TextView mMessage;

	public TextDialog(Context context, int theme, String title, String message, String button) {
		super(context, theme);
		setContentView(R.layout.pay_text_dialog);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		mMessage = (TextView) findViewById(R.id.dialog_message);
		mMessage.setText(message);
		// GONE rather than INVISIBLE, so the hidden button takes up no space.
		findViewById(R.id.dialog_left).setVisibility(View.GONE);
		Button right = (Button) findViewById(R.id.dialog_right);
		right.setText(button);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Updates the message text of a dialog that is already built.
	 */
	public void setMessage(String message) {
		mMessage.setText(message);
	}
}
