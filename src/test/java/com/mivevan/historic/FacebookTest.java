/*
 * Drives the Facebook actions that the game picks by the number string it passes to ConnecterFb,
 * against the stub SDK. Each login is answered by hand with answerLogin. Results are read from the
 * session, from the lines the stub logs under "facebook" for each posted field, and from the
 * dialog the activity shows last.
 */
package com.mivevan.historic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Facebook as the game reaches it through ConnecterFb. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	fruits activity;
	ShadowActivity shadow;

	@Before
	public void setUp() throws Exception {
		activity = AppTest.launch();
		shadow = shadowOf(activity);
	}

	/** Answers the login screen that the last ConnecterFb started. */
	void answerLogin(int resultCode, String token) {
		// The login must have been started with request code 1; its answer carries the token as
		// the access_token extra, or none when the token is null.
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(1, login.requestCode);
		shadow.receiveResult(login.intent, resultCode, new Intent().putExtra("access_token", token));
	}

	/** The message of the latest dialog, once a request answered off the UI thread has come back. */
	static String message() throws InterruptedException {
		// Polls up to 500 times, about five seconds, idling the main looper so an answer from the
		// runner's background thread can post its dialog; a ProgressDialog is also an AlertDialog,
		// so it is skipped.
		for (int wait = 0; wait < 500 && (ShadowAlertDialog.getLatestAlertDialog() == null
				|| ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Reset so the next call waits for a new dialog instead of reading this one again.
		ShadowAlertDialog.reset();
		return shadowOf(dialog).getMessage().toString();
	}

	static List<String> posted() {
		return AppTest.logged("facebook");
	}

	@Test
	public void loginOpensTheSessionFromTheAnswer() {
		fruits.ConnecterFb("0", "");
		answerLogin(Activity.RESULT_OK, "token-1");
		assertTrue(activity.fb.isSessionValid());
		assertEquals("token-1", activity.accessToken);
	}

	@Test
	public void failedLoginShowsTheFailureMessage() throws Exception {
		fruits.ConnecterFb("0", "");
		answerLogin(Activity.RESULT_CANCELED, null);
		assertEquals(activity.Failed_msg, message());
		fruits.ConnecterFb("0", "");
		// An OK answer without a token fails just as a cancel does.
		answerLogin(Activity.RESULT_OK, null);
		assertEquals(activity.Failed_msg, message());
		assertFalse(activity.fb.isSessionValid());
	}

	@Test
	public void likePageLogsInThenOpensThePageUnlessLiked() throws Exception {
		fruits.ConnecterFb("1", "");
		answerLogin(Activity.RESULT_OK, "token-1");
		Intent page = null;
		// The page opens only after the me/likes request is answered on another thread, so the
		// started activity is polled.
		for (int wait = 0; wait < 500 && page == null; wait++) {
			Thread.sleep(10);
			page = shadow.getNextStartedActivity();
		}
		assertEquals("http://touch.facebook.com/pages/ExamplePage/YOUR_FACEBOOK_PAGE_ID", page.getDataString());

		activity.fb.like(activity.fb_pageid);
		// Still logged in, so the page now appears in me/likes.
		fruits.ConnecterFb("1", "");
		assertEquals("You already liked the page.", message());
	}

	@Test
	public void shareLinkPostsTheAppAfterLogin() throws Exception {
		fruits.ConnecterFb("2", "");
		answerLogin(Activity.RESULT_OK, "token-1");
		assertTrue(posted().contains("feed link=" + activity.post_link));
		assertTrue(posted().contains("feed description=" + activity.post_msg));
		assertEquals("Shared successfully on the facebook.", message());
	}

	@Test
	public void shareScorePostsTheScore() throws Exception {
		fruits.ConnecterFb("0", "");
		answerLogin(Activity.RESULT_OK, "token-1");
		fruits.ConnecterFb("4", "120");
		assertTrue(posted().contains("feed description=Wow, I scored 120 points. Click on the link to challenge me!"));
		assertEquals("Shared successfully on the facebook.", message());
		// The four-argument form takes the score from its last argument.
		fruits.ConnecterFb("4", "", "", "250");
		assertTrue(posted().contains("feed description=Wow, I scored 250 points. Click on the link to challenge me!"));
	}

	@Test
	public void logoutClosesTheSession() {
		fruits.ConnecterFb("0", "");
		answerLogin(Activity.RESULT_OK, "token-1");
		fruits.ConnecterFb("3", "");
		assertFalse(activity.fb.isSessionValid());
		fruits.ConnecterFb("0", "");
		answerLogin(Activity.RESULT_OK, "token-2");
		// An action string that is not a number also leaves the session closed.
		fruits.ConnecterFb("not a number", "");
		assertFalse(activity.fb.isSessionValid());
	}
}
