package com.google.android.gms.ads;

import android.location.Location;

/**
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a request for an ad.
 */
public final class AdRequest {

	Location location;
	boolean childDirected;

	private AdRequest() {
	}

	public static final class Builder {
		private final AdRequest request = new AdRequest();

		public Builder setLocation(Location location) {
			request.location = location;
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			request.childDirected = childDirected;
			return this;
		}

		/**
		 * Hands back one shared request each call, unlike the SDK.
		 */
		public AdRequest build() {
			return request;
		}
	}
}
