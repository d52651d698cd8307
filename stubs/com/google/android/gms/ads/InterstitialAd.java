// Stand-in for the ad service's interstitial ad, which is not rebuilt here: it never has an ad
// loaded, so the editor goes straight to the preview after a save.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	/**
	 * Ignores the id; the real ad keeps it and needs it before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	/** Sets the listener told when a shown ad closes. */
	public void setAdListener(AdListener listener) {
	}

	/** Asks for an ad; none ever comes. */
	public void loadAd(AdRequest request) {
	}

	/** Never true: no ad is ever loaded. */
	public boolean isLoaded() {
		return false;
	}

	/** Never true: no ad is ever loading. */
	public boolean isLoading() {
		return false;
	}

	/** Shows the loaded ad: there is none. */
	public void show() {
	}
}
