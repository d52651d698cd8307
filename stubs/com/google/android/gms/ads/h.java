// Stand-in for the ad service's interstitial ad, which is not rebuilt here: it never has an ad
// loaded, so the editor goes straight to the preview after a save.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
	public h(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
	}

	/** Sets the listener told when a shown ad closes. */
	public void a(b_2 listener) {
	}

	/** Asks for an ad; none ever comes. */
	public void a(d_2 request) {
	}

	/** Whether an ad is loaded: never. */
	public boolean a() {
		return false;
	}

	/** Whether an ad is loading: never. */
	public boolean b() {
		return false;
	}

	/** Shows the loaded ad: there is none. */
	public void c() {
	}
}
