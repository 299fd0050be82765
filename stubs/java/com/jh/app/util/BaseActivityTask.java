package com.jh.app.util;

/**
 * Replacement of the app framework's screen task: a BaseTask tied to the screen that runs it. The
 * waiting text is not shown by this replacement.
 */
public abstract class BaseActivityTask extends BaseTask {
	protected final BaseActivity activity;

	public BaseActivityTask(BaseActivity activity, String waitingText) {
		this.activity = activity;
	}
}
