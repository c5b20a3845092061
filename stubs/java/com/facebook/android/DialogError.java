package com.facebook.android;

/**
 * Stand-in for the Facebook SDK, a sign-in service whose servers can't be reached here: a login or
 * dialog that could not be completed.
 */
public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
