/*
 * Checked throwable that pairs a message, and optionally an underlying cause, with an integer
 * error code and the LoadTask it came from.
 */
package com.daldato.appupdate;

@SuppressWarnings("serial")
class CodedException extends Throwable {
	public int errorCode;
	final LoadTask cause;

	public CodedException(LoadTask cause, int newErrorCode, String newStr) {
		super(newStr);
		this.cause = cause;
		errorCode = newErrorCode;
	}

	public CodedException(LoadTask cause, int newErrorCode, String newStr,
			Throwable newThrowable) {
		super(newStr, newThrowable);
		this.cause = cause;
		errorCode = newErrorCode;
	}
}
