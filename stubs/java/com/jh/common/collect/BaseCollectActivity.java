package com.jh.common.collect;

import android.app.Activity;
import android.os.Bundle;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;

/**
 * Replacement of the app framework's base screen: an Activity that runs tasks on the framework's
 * executor, shows the managed dialogs that onCreateDialog(int, Bundle) builds, and toasts.
 */
public class BaseCollectActivity extends Activity {

	public void excuteTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
	}

	@SuppressWarnings("deprecation")
	public void showDialog1(int id) {
		showDialog(id, null);
	}

	@SuppressWarnings("deprecation")
	public void showDialog1(int id, Bundle args) {
		showDialog(id, args);
	}

	/** Closes the dialog if it was ever shown. */
	@SuppressWarnings("deprecation")
	public void dismissDialog1(int id) {
		try {
			dismissDialog(id);
		} catch (IllegalArgumentException e) {
		}
	}

	public void showToast(String text) {
		BaseToastV.getInstance(this).showToastShort(text);
	}
}
