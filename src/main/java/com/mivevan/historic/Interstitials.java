/*
 * Keeps one full-screen ad and passes its life on to the game. The listener is attached before the
 * load starts. Every change of state goes through setAdState, so the stored state always matches
 * what fruits.AdCurrentState was last told.
 */
package com.mivevan.historic;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One full-screen ad for the game, loading from the moment it is made. getAdState() gives its
 * state: 1 loading, 2 loaded, 3 failed, 4 shown. The game hears each state through
 * fruits.AdCurrentState, and the end of the load through fruits.AdLoaded.
 */
public class Interstitials {

	private final InterstitialAd interstitialAd;
	private int adState;

	public Interstitials(fruits activity) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial_app_id));
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				setAdState(2);
				fruits.AdLoaded(true);
			}

			@Override
			public void onAdFailedToLoad(int error) {
				setAdState(3);
				fruits.AdLoaded(false);
			}

			@Override
			public void onAdOpened() {
				setAdState(4);
			}
		});
		// Set before loadAd, so the game hears 1 before any answer; in the tests the answer runs
		// later on the main looper, giving AdCurrentState 1, then AdCurrentState 2 and AdLoaded
		// true.
		setAdState(1);
		interstitialAd.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(false).build());
	}

	private void setAdState(int state) {
		adState = state;
		fruits.AdCurrentState(state);
	}

	public int getAdState() {
		return adState;
	}

	/** Shows the ad. fruits.ShowFullScreenAd calls it only once the ad has loaded. */
	public void showFullScreenAd() {
		// Calls show whatever the state; the check for a loaded ad is left to the caller.
		interstitialAd.show();
	}

	/** Drops the listener, so a load still on its way reaches neither this ad nor the game. */
	public void nullAllListeners() {
		interstitialAd.setAdListener(null);
	}
}
