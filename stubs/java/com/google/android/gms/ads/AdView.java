package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a banner. No ad server is
 * asked and nothing is drawn; a load is answered as the SDK answers it, later on the main thread.
 */
public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		// Can be set again in this stub; the SDK's AdView throws IllegalStateException on a second
		// call.
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The listener that the ad has when the answer comes hears onAdLoaded when an ad unit id is set
	 * and the device has a connected network, else onAdFailedToLoad with 1 (invalid request) or 2
	 * (network error).
	 */
	public void loadAd(AdRequest request) {
		// The request is ignored here; the SDK sends it to the ad server.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				NetworkInfo network = ((ConnectivityManager) getContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (adListener == null)
					return;
				if (adUnitId == null || adUnitId.isEmpty())
					adListener.onAdFailedToLoad(1);
				else if (network == null || !network.isConnected())
					adListener.onAdFailedToLoad(2);
				else
					adListener.onAdLoaded();
			}
		});
	}

	/** No ad refreshes in this stand-in, so there is nothing to pause. */
	public void pause() {
	}

	public void resume() {
	}

	/** A destroyed ad answers no load that is still on its way. */
	public void destroy() {
		adListener = null;
	}
}
