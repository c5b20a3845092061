package com.facebook.android;

/**
 * Stand-in for the Facebook SDK, a sign-in service whose servers can't be reached here: an error
 * that Facebook answered with.
 */
public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
