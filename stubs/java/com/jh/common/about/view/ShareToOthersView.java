package com.jh.common.about.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the "share the app" row: shows its title and sends a text about the app to the
 * apps that take shared text.
 */
public class ShareToOthersView extends TextView {
	public View.OnClickListener onClickListenerComeFromSetting = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, content);
			getContext().startActivity(Intent.createChooser(send, getText()));
		}
	};
	private String content;

	public ShareToOthersView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitles(String title) {
		setText(title);
	}

	/** The text shared: the app's name. */
	public void setResourcesContent() {
		content = "推荐一个好用的应用：" + getContext().getApplicationInfo().loadLabel(getContext().getPackageManager());
	}
}
