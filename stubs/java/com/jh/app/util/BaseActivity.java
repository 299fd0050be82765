package com.jh.app.util;

import android.app.Activity;

/**
 * Replacement of the app framework's plain base screen: an Activity that runs tasks on the
 * framework's executor.
 */
public class BaseActivity extends Activity {

	public void excuteTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
	}
}
