package com.facebook.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for the Facebook SDK, a sign-in service whose servers can't be reached here: Graph API
 * requests, answered off the UI thread as the SDK answers them. It serves "me/likes", the pages
 * that the signed-in user likes.
 */
public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				if (!facebook.isSessionValid()) {
					listener.onFacebookError(new FacebookError("An active access token is required"), null);
				} else if (!"me/likes".equals(graphPath)) {
					listener.onFileNotFoundException(new FileNotFoundException(graphPath), null);
				} else {
					try {
						JSONArray data = new JSONArray();
						for (String pageId : facebook.likedPages)
							data.put(new JSONObject().put("id", pageId));
						listener.onComplete(new JSONObject().put("data", data).toString(), null);
					} catch (JSONException e) {
						listener.onIOException(new IOException(e), null);
					}
				}
			}
		}.start();
	}
}
