package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: the size of a banner.
 */
public final class AdSize {

	/** As wide as the screen, as high as the screen's size calls for. */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
