// Stand-in for the ad service's ad listener, which is not rebuilt here; the stand-in ad never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
	/** Called when a shown ad closes. */
	public void onAdClosed() {
	}
}
