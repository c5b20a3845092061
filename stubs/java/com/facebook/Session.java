package com.facebook;

/**
 * Stand-in for the Facebook SDK, a sign-in service whose servers can't be reached here: the
 * signed-in user's session, open while it holds an access token.
 */
public class Session {

	private String accessToken;

	public Session(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Any held token counts as open here; the SDK's Session goes by its state.
	 */
	public boolean isOpened() {
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
	}
}
