// Stand-in for the Unity Ads listener: what the video service reports back.
package com.unity3d.ads.android;

public interface IUnityAdsListener
{
	void onFetchCompleted();
	void onFetchFailed();
	void onShow();
	void onHide();
	void onVideoStarted();
	void onVideoCompleted(String itemKey, boolean skipped);
}
