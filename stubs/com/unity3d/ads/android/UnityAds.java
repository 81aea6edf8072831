// Stand-in for the Unity Ads video service: no video is fetched or played. Once initialised it can
// always show, and show() runs the listener as a video watched to the end would (or a skipped one,
// when a test asks for that).
package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

public class UnityAds
{
	private static IUnityAdsListener listener;
	private static String zone;
	private static boolean skipping;

	public static void init(Activity activity, String gameId, IUnityAdsListener adsListener)
	{
		listener = adsListener;
		changeActivity(activity);
	}

	public static void changeActivity(Activity activity) { Log.d("UnityAds", "changeActivity " + activity.getLocalClassName()); }

	public static boolean canShow() { return listener != null; }

	public static boolean canShowAds() { return listener != null; }

	public static void setZone(String zoneId) { zone = zoneId; }

	/** Only a test calls this: the next videos are skipped. */
	public static void setSkipsForTests(boolean skip) { skipping = skip; }

	public static boolean show()
	{
		if (listener == null)
			return false;
		// Runs every callback before returning, where Unity Ads plays the video and reports these
		// later.
		listener.onShow();
		listener.onVideoStarted();
		listener.onVideoCompleted(zone, skipping);
		listener.onHide();
		return true;
	}
}
