package com.jh.app.util;

import com.jh.exception.JHException;

/**
 * Replacement of the app framework's task: ConcurrenceExcutor runs doTask() off the main thread,
 * then success() on the main thread, or fail(message) when doTask threw.
 */
public abstract class BaseTask {

	public abstract void doTask() throws JHException;

	public void success() {
	}

	public void fail(String errorMessage) {
	}
}
