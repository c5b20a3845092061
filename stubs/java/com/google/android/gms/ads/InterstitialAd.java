package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a full-screen ad, loaded
 * as a banner is loaded. Nothing is drawn when it is shown.
 */
public final class InterstitialAd {

	private final AdView ad;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		ad = new AdView(context);
	}

	public void setAdUnitId(String adUnitId) {
		ad.setAdUnitId(adUnitId);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
		ad.setAdListener(adListener);
	}

	public void loadAd(AdRequest request) {
		ad.loadAd(request);
	}

	/** Opens the ad: its listener hears onAdOpened. */
	public void show() {
		// Opens even before a load has answered, unlike the SDK, which shows only a loaded ad.
		if (adListener != null)
			adListener.onAdOpened();
	}
}
