package com.jh.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Menu stand-in: the framework's handling of a menu tap, which opens the entry's address in the
 * browser; an entry without one opens nothing.
 */
public class DefaultMenuClickHandler {

	public boolean click(Context context, JHMenuItem item) {
		gotoBrowers(item, context);
		return true;
	}

	public void gotoBrowers(JHMenuItem item, Context context) {
		if (!TextUtils.isEmpty(item.getURL())) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getURL())));
		}
	}
}
