/*
 * Two-button confirmation dialog built on the shared text dialog layout. The caller supplies the
 * title, message, both button labels and both click handlers.
 */
package com.pelmedor.business.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;

/**
 * 两个按钮的确认框
 */
public class ConfirmTextDialog extends Dialog {
	private TextView mMessage;

	/**
	 * Listeners are attached as given, so a button closes the dialog only if its listener calls
	 * dismiss, and a null listener makes that button do nothing.
	 */
	public ConfirmTextDialog(Context context, int theme, String title, String message, String leftText,
			String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context, theme);
		setContentView(R.layout.pay_text_dialog);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		mMessage = (TextView) findViewById(R.id.dialog_message);
		mMessage.setText(message);
		Button left = (Button) findViewById(R.id.dialog_left);
		left.setText(leftText);
		left.setOnClickListener(leftListener);
		Button right = (Button) findViewById(R.id.dialog_right);
		right.setText(rightText);
		right.setOnClickListener(rightListener);
	}

	/**
	 * Changes the message after the dialog is built; the title and buttons stay as set.
	 */
	public void setMessage(String message) {
		mMessage.setText(message);
	}
}
