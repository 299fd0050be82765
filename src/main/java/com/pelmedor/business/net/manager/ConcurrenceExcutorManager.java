/*
 * Lazily created singleton whose one method returns ConcurrenceExcutor's shared instance.
 * NetManager.request queues all its tasks there.
 */
package com.pelmedor.business.net.manager;

import com.jh.app.util.ConcurrenceExcutor;

/**
 * Hands out the executor that runs the app's request tasks.
 */
public class ConcurrenceExcutorManager {
	private static ConcurrenceExcutorManager manager;

	private ConcurrenceExcutorManager() {
	}

	public static synchronized ConcurrenceExcutorManager getInstance() {
		if (manager == null) {
			manager = new ConcurrenceExcutorManager();
		}
		return manager;
	}

	public ConcurrenceExcutor getConcurrenceExcutor() {
		return ConcurrenceExcutor.getInstance();
	}
}
