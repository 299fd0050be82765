package com.jh.common.collect;

import android.app.Activity;
import android.os.Bundle;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;

/**
 * Replacement of the app framework's base screen: an Activity that runs tasks on the framework's
 * executor.
 */
public class BaseCollectActivity extends Activity {

	public void excuteTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);
	}

	/** Shows the dialog that onCreateDialog(id, args) builds. */
	public void showDialog1(int id) {
		showDialog1(id, null);
	}

	public void showDialog1(int id, Bundle args) {
		showDialog(id, args);
	}
}
