package com.google.android.gms.ads;

import android.location.Location;

/**
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a request for an ad.
 */
public final class AdRequest {

	final Location location;
	final boolean childDirected;

	private AdRequest(Builder builder) {
		location = builder.location;
		childDirected = builder.childDirected;
	}

	public static final class Builder {
		private Location location;
		private boolean childDirected;

		public Builder setLocation(Location location) {
			this.location = location;
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
