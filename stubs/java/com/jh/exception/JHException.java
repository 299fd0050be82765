package com.jh.exception;

/**
 * Stand-in for the app framework's exception: an unchecked exception whose message is shown to
 * the user by the task that failed.
 */
public class JHException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public JHException(String message) {
		super(message);
	}

	public JHException(String message, Throwable cause) {
		super(message, cause);
	}
}
