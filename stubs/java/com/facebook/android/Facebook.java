package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK, a sign-in service whose servers can't be reached here. Login
 * starts a login screen for result and takes the access token from its answer; a dialog reports
 * what it would send through android.util.Log under the tag "facebook".
 */
public class Facebook {

	private final String appId;
	private Session session;
	private int authorizeRequestCode;
	private DialogListener authorizeListener;
	private int posts;
	final List<String> likedPages = new ArrayList<String>();

	public Facebook(String appId) {
		this.appId = appId;
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public void authorize(Activity activity, String[] permissions, int requestCode, DialogListener listener) {
		authorizeRequestCode = requestCode;
		authorizeListener = listener;
		activity.startActivityForResult(new Intent("com.facebook.LOGIN").putExtra("client_id", appId)
				.putExtra("scope", permissions), requestCode);
	}

	/**
	 * Takes the login screen's answer: RESULT_OK with an "access_token" opens the session, a
	 * cancelled login is cancelled, and anything else is an error.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != authorizeRequestCode || authorizeListener == null)
			return;
		String token = data == null ? null : data.getStringExtra("access_token");
		if (resultCode == Activity.RESULT_OK && token != null) {
			session = new Session(token);
			authorizeListener.onComplete(data.getExtras());
		} else if (resultCode == Activity.RESULT_CANCELED) {
			authorizeListener.onCancel();
		} else {
			authorizeListener.onError(new DialogError("Login failed"));
		}
	}

	/**
	 * Tokens never expire in this stub; the SDK also treats an expired token as invalid.
	 */
	public boolean isSessionValid() {
		return session != null && session.isOpened();
	}

	public String getAccessToken() {
		return isSessionValid() ? session.getAccessToken() : null;
	}

	public Session getSession() {
		return session;
	}

	/** No install is published from this stand-in. */
	public void setShouldAutoPublishInstall(boolean value) {
	}

	/** The signed-in user likes a page, as on Facebook's site: me/likes lists it from then on. */
	public void like(String pageId) {
		likedPages.add(pageId);
	}

	/** With an open session, reports the dialog's fields and completes with a post_id. */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		// No dialog appears in this stub and it completes at once; the SDK opens a web dialog and
		// completes when the user finishes it.
		if (!isSessionValid()) {
			listener.onError(new DialogError("Not logged in"));
			return;
		}
		for (String key : parameters.keySet())
			Log.i("facebook", action + " " + key + "=" + parameters.getString(key));
		Bundle values = new Bundle();
		values.putString("post_id", appId + "_" + ++posts);
		listener.onComplete(values);
	}
}
