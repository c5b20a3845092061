/*
 * Tests the game activity's Java side. launch builds the activity from the manifest's launch
 * intent, and the static methods that the native game calls are driven directly. Results are read
 * from views, shadows and lines logged under "cocos2dcpp", which record what was passed back to
 * native code. AdsTest and FacebookTest reuse launch and logged.
 */
package com.mivevan.historic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The app started as Android starts it, and the jobs that the game's native side asks of it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	fruits activity;

	/** Starts the launcher activity that the manifest names: created, started and resumed. */
	static fruits launch() throws Exception {
		// Going through the package manager makes the test follow whatever launcher activity the
		// manifest names, not a fixed class.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.mivevan.historic");
		// The interstitial is static and outlives each activity, so it is cleared before every
		// launch; otherwise a create call could keep an ad from an earlier test.
		fruits.interstitial = null;
		return (fruits) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** What was logged under a tag, in order: under "cocos2dcpp", what the game's native side was told. */
	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		// Keeps only the message text of each entry, dropping its level and throwable.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	static List<String> nativeCalls() {
		return logged("cocos2dcpp");
	}

	@Before
	public void setUp() throws Exception {
		activity = launch();
	}

	@Test
	public void launchShowsTheGameWithVersionDialogsAndSpeech() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The game's GL view must be the first child of the content frame and the same object the
		// activity holds.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity.glSurfaceView, content.getChildAt(0));
		assertEquals("1.0", fruits.appVersion);
		assertNotNull(activity.cocosPd);
		assertNotNull(ReflectionHelpers.getField(activity, "textToSpeech_alt"));
	}

	@Test
	public void touchReportsFirstDownAndLastUpOrCancel() {
		// MOVE reports nothing and CANCEL ends a touch as UP does, so five events give four
		// messages.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN,
				MotionEvent.ACTION_CANCEL })
			activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		assertEquals(List.of("MyTouchevent true", "MyTouchevent false", "MyTouchevent true",
				"MyTouchevent false"), nativeCalls());
	}

	@Test
	public void backKeyLeavesTheActivityOpen() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back is taken without finishing the activity.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void speakTextAlternatesEnginesAtRate092() {
		// The texts alternate engines: the first and third go to textToSpeech, the second to
		// textToSpeech_alt.
		fruits.speakText("Eiffel Tower");
		fruits.speakText("Taj Mahal");
		fruits.speakText("Colosseum");
		TextToSpeech first = ReflectionHelpers.getField(activity, "textToSpeech");
		TextToSpeech second = ReflectionHelpers.getField(activity, "textToSpeech_alt");
		assertEquals(List.of("Eiffel Tower", "Colosseum"), shadowOf(first).getSpokenTextList());
		assertEquals(List.of("Taj Mahal"), shadowOf(second).getSpokenTextList());
		// TextToSpeech keeps its speech rate times 100 as an int under "rate", so 92 stands for
		// 0.92.
		for (TextToSpeech engine : new TextToSpeech[] { first, second })
			assertEquals(92, ((Bundle) ReflectionHelpers.getField(engine, "mParams")).getInt("rate"));
	}

	@Test
	public void progressShowsAndDismissesTheLoadingDialog() {
		fruits.startProgress("");
		assertTrue(activity.cocosPd.isShowing());
		assertEquals("Loading...", shadowOf(activity.cocosPd).getTitle());
		fruits.stopProgress("");
		assertFalse(activity.cocosPd.isShowing());
	}

	@Test
	public void exitDialogExitsRatesOrCancels() {
		// A banner is built first so that each button can be seen to keep or drop it.
		fruits.callBannerAdd("");
		fruits.myexit("");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm Exit...", shadowOf(dialog).getTitle());
		assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());

		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idle runs whatever the click posted before the outcome is checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.mivevan.historic", rate.getDataString());

		fruits.myexit("");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.adView);
		// Cancel neither saves nor drops the banner.
		assertFalse(nativeCalls().contains("saveFile savefile"));

		fruits.myexit("");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Exit drops the banner and tells the native side to save, yet the activity is left
		// unfinished.
		assertNull(activity.adView);
		assertTrue(nativeCalls().contains("saveFile savefile"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void openUrlStartsAViewIntent() {
		fruits.openURL("https://example.org/places");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/places", intent.getDataString());
	}
}
