package com.jh.app.util;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

/**
 * Replacement of the app framework's executor: runs each BaseTask on a worker thread and reports
 * its outcome on the main thread.
 */
public class ConcurrenceExcutor {
	private static ConcurrenceExcutor instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Set<BaseTask> running = Collections.synchronizedSet(
			Collections.newSetFromMap(new IdentityHashMap<BaseTask, Boolean>()));

	public static synchronized ConcurrenceExcutor getInstance() {
		if (instance == null) {
			instance = new ConcurrenceExcutor();
		}
		return instance;
	}

	/** Runs the task unless this very task is already running. */
	public void executeTaskIfNotExist(BaseTask task) {
		if (running.add(task)) {
			submit(task);
		}
	}

	public void addTask(BaseTask task) {
		running.add(task);
		submit(task);
	}

	private void submit(final BaseTask task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String error = null;
				boolean failed = false;
				try {
					task.doTask();
					failed = !task.isSuccess();
				} catch (RuntimeException e) {
					failed = true;
					error = e.getMessage();
				}
				final boolean hasFailed = failed;
				final String message = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						running.remove(task);
						if (hasFailed) {
							task.fail(message);
						} else {
							task.success();
						}
					}
				});
			}
		});
	}
}
