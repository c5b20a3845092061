/*
 * Tests the banner and the interstitial through the activity's static entry points, then idles the
 * main looper so the stub ads deliver their posted answers. online() swaps the shadowed network to
 * make those answers succeed or fail. Each test starts from AppTest.launch, which also clears the
 * static interstitial.
 */
package com.mivevan.historic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The banner, the interstitials and the location that the ads are asked with. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	fruits activity;
	/**
	 * Idled by the tests so that the loads the stub AdView posts here run and answer their
	 * listeners.
	 */
	ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

	@Before
	public void setUp() throws Exception {
		activity = AppTest.launch();
	}

	/**
	 * Sets connected Wi-Fi when true and no active network when false; the ad stubs read this only
	 * when their posted load runs.
	 */
	void online(boolean connected) {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
	}

	@Test
	public void bannerSitsAtTheBottomHiddenUntilLoaded() {
		fruits.callBannerAdd("");
		// Still hidden after the call, because the load's answer is waiting on the looper; running
		// it below calls onAdLoaded, which must show the banner.
		assertEquals(View.GONE, activity.adView.getVisibility());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.adView.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertSame(activity.rel, activity.adView.getParent());
		mainLooper.idle();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		View banner = activity.adView;
		// A second call keeps the existing banner instead of building another.
		fruits.callBannerAdd("");
		assertSame(banner, activity.adView);
	}

	@Test
	public void offlineBannerIsBuiltOnTheNextResumeOnline() {
		online(false);
		fruits.callBannerAdd("");
		// Offline, no banner view is built at all.
		assertNull(activity.adView);
		online(true);
		activity.onPause();
		activity.onResume();
		mainLooper.idle();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
	}

	@Test
	public void failedBannerIsRetriedOnlyWhileOnline() {
		fruits.callBannerAdd("");
		// With no ad unit id every load fails with code 1, so the queued tasks are only retries.
		activity.adView.setAdUnitId(null);
		for (int task = 0; task < 20; task++)
			mainLooper.runOneTask();
		// After twenty tasks another attempt is still waiting, so a failed banner keeps being
		// retried while online.
		assertFalse(mainLooper.isIdle());
		activity.adView.setAdUnitId(activity.getString(R.string.banner_app_id));
		mainLooper.idle();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());

		// Clearing the field lets callBannerAdd build a fresh banner, whose first answer then
		// comes with no network.
		activity.adView = null;
		fruits.callBannerAdd("");
		online(false);
		mainLooper.idle();
		assertEquals(View.GONE, activity.adView.getVisibility());
	}

	@Test
	public void pauseAndResumeReachTheBanner() {
		fruits.callBannerAdd("");
		activity.onPause();
		activity.onResume();
		// Compares the newest line under each tag with the fixed message, spaces and all.
		assertEquals("called  00", lastLog("AdOnPause "));
		assertEquals("called 000", lastLog("AdOnResume"));
	}

	static String lastLog(String tag) {
		List<String> messages = AppTest.logged(tag);
		// Throws IndexOutOfBoundsException when nothing was logged under the tag, because the
		// index becomes -1.
		return messages.get(messages.size() - 1);
	}

	@Test
	public void interstitialIsKeptWhileUsableAndReplacedOnceFailedOrShown() {
		fruits.CreateFullScreenAd("");
		Interstitials first = fruits.interstitial;
		assertEquals(1, first.getAdState());
		// Showing while still loading opens nothing: after idle the state is 2, not 4.
		fruits.ShowFullScreenAd("");
		mainLooper.idle();
		assertEquals(2, first.getAdState());
		// A loaded ad survives a new create call.
		fruits.CreateFullScreenAd("");
		assertSame(first, fruits.interstitial);

		fruits.ShowFullScreenAd("");
		assertEquals(4, first.getAdState());
		// A shown ad is not reused, so this show call leaves a new interstitial in the field.
		fruits.ShowFullScreenAd("");
		Interstitials second = fruits.interstitial;
		assertNotSame(first, second);

		online(false);
		mainLooper.idle();
		assertEquals(3, second.getAdState());
		fruits.ShowFullScreenAd("");
		// A failed ad is kept while offline and replaced by the next show call once online.
		assertSame(second, fruits.interstitial);
		online(true);
		fruits.ShowFullScreenAd("");
		assertNotSame(second, fruits.interstitial);
		// The last ad's load is never idled, so only its AdCurrentState 1 appears.
		assertEquals(List.of("AdCurrentState 1", "AdCurrentState 2", "AdLoaded true", "AdCurrentState 4",
				"AdCurrentState 1", "AdCurrentState 3", "AdLoaded false", "AdCurrentState 1"), AppTest.nativeCalls());
	}

	@Test
	public void closeAppDropsTheInterstitialBeforeItLoads() {
		fruits.CreateFullScreenAd("");
		Interstitials interstitial = fruits.interstitial;
		activity.close_app();
		mainLooper.idle();
		assertNull(fruits.interstitial);
		// The looper has run and the state is still 1, so the dropped ad's answer reached no
		// listener.
		assertEquals(1, interstitial.getAdState());
	}

	@Test
	public void locationPrefersNetworkThenGpsThenTheSavedFix() {
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Null while neither provider has a last known fix and nothing has been saved.
		assertNull(activity.getLocation());

		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(48.8584);
		gps.setLongitude(2.2945);
		gps.setAltitude(35);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		assertSame(gps, activity.getLocation());
		Location network = new Location(LocationManager.NETWORK_PROVIDER);
		network.setLatitude(27.1751);
		network.setLongitude(78.0421);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		assertSame(network, activity.getLocation());
		SharedPreferences saved = activity.getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
		// The fix is saved as floats, so 27.1751 is compared as a float.
		assertEquals(27.1751f, saved.getFloat("mLatitude", 0), 0);

		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		Location read = activity.getLocation();
		// With both providers empty, the saved fix comes back under the network provider's name.
		assertEquals(LocationManager.NETWORK_PROVIDER, read.getProvider());
		// Only latitude and longitude come back, stored as floats, hence the 1e-4 tolerance and no
		// altitude or accuracy.
		assertEquals(78.0421, read.getLongitude(), 1e-4);
		assertFalse(read.hasAltitude());
		assertFalse(read.hasAccuracy());
	}
}
