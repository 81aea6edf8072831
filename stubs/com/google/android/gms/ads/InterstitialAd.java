// Stand-in for AdMob's interstitial: loadAd makes it loaded at once, and show() stands for an ad
// that the user has seen and closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener adListener) { listener = adListener; }

	public void loadAd(AdRequest request)
	{
		Log.d("InterstitialAd", "loadAd");
		loaded = true;
	}

	public boolean isLoaded() { return loaded; }

	public boolean isLoading() { return false; }

	public void show()
	{
		Log.d("InterstitialAd", "show");
		loaded = false;
		// Calls onAdClosed at once, where AdMob waits for the user to close the ad.
		if (listener != null)
			listener.onAdClosed();
	}
}
