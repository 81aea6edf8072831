// Stand-in for AdMob's banner view: an empty view that fetches nothing and logs each call it gets.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context) { super(context); }

	public void setAdUnitId(String adUnitId) {}

	public void setAdSize(AdSize adSize) {}

	/**
	 * Only logs; the real AdView fetches and shows a banner.
	 */
	public void loadAd(AdRequest request) { Log.d("AdView", "loadAd"); }

	public void pause() { Log.d("AdView", "pause"); }

	public void resume() { Log.d("AdView", "resume"); }

	public void destroy() { Log.d("AdView", "destroy"); }
}
