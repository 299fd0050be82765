package com.jh.app.util;

import com.jh.exception.JHException;

/**
 * Replacement of the app framework's task: ConcurrenceExcutor runs doTask() off the main thread,
 * then success() on the main thread, or fail(message) when doTask threw or isSuccess() said no.
 */
public abstract class BaseTask {

	public abstract void doTask() throws JHException;

	/** Asked on the worker thread after doTask. */
	public boolean isSuccess() {
		return true;
	}

	public void success() {
	}

	public void fail(String errorMessage) {
	}
}
