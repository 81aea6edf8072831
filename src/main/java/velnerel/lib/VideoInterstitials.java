/*
 * Rotates among four video ad types using a sequence counter stored in SharedPreferences, so the
 * rotation survives restarts. isAvailable advances the counter until it points at a ready type,
 * and show plays the type at the counter and then advances it, so isAvailable should be called
 * first. Only Unity Ads can actually play: the other types are never reported ready and show does
 * nothing for them. A subclass receives the outcome through onCompleted, which the Unity Ads
 * listener calls when a video ends. mContext must be an Activity, since initialization and resume
 * cast it.
 */
package velnerel.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

abstract public class VideoInterstitials
{
	private Context mContext;
	
	/**
	 * Must match the number of type constants, 0 to 3; e.g. serial 5 gives 5 % 4 = 1, typeUnityAd.
	 */
	static final int MAX_ADS = 4;

	static final int typeVungle = 0;
	static final int typeUnityAd = 1;
	static final int typeAdColony = 2;
	static final int typeChartBoost = 3;

	public boolean bResetCoolTime = true;

	public VideoInterstitials(Context context)
	{
		mContext = context;
	}
	
	public void show(boolean bResetCoolTime)
	{
		this.bResetCoolTime = bResetCoolTime;
		
		// Any other type plays nothing, but the counter still advances below.
		switch(getSequence() % MAX_ADS)
		{
		case typeUnityAd: showUnityAds();						break;
		}
		
		nextSequence();
	}

	public boolean isAvailable()
	{
		boolean bResult = false;
		
		// Rotate through the ad types until one is ready
		for(int i = 0; i < MAX_ADS; i++)
		{
			if(isAvailable(getSequence() % MAX_ADS) == true)
			{
				bResult = true;
				break;
			}
			else
				nextSequence();
		}
	
		return bResult;
	}
	
	private boolean isAvailable(int type)
	{
		boolean bResult = false;
		
		switch(type)
		{
		case typeVungle:
								break;
								
		case typeUnityAd: 		bResult = (bUnityAds == true) && (UnityAds.canShow() == true) && (UnityAds.canShowAds() == true);
								break;
								
		case typeAdColony: 		bResult = (bAdColony == true) && (bAdcolonyReady == true);
								break;
								
		case typeChartBoost:
		default:				bResult = false;
								break;
		}
		
		return bResult;
	}

	private int getSequence()
	{
		// File is the package name plus ".vi.serial", key "serial", default 0.
		return mContext.getSharedPreferences(mContext.getPackageName() + ".vi.serial", Context.MODE_PRIVATE).getInt("serial", 0);
	}
	
	private void nextSequence()
	{
		SharedPreferences info = mContext.getSharedPreferences(mContext.getPackageName() + ".vi.serial", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = info.edit(); 
		edit.putInt("serial", info.getInt("serial", 0) + 1);
		// commit writes synchronously, so the next getSequence sees the new value.
		edit.commit();
	}
	
	public void onPause() 
	{
	}
	
	public void onResume() 
	{
		if(bUnityAds)
			UnityAds.changeActivity((Activity) mContext);
	}
	
	public void onDestroy() 
	{
	}

	
	/* Unity Ads */
	private boolean bUnityAds = false;
	
	private String strUnityZoneID;
	
	/**
	 * Until this runs, bUnityAds is false and Unity Ads is never reported ready.
	 */
	public void initUnityAds(String strUnityAdsID, String strZoneID)
	{
		bUnityAds = true;
		
		strUnityZoneID = strZoneID;
		
		UnityAds.init((Activity)mContext, strUnityAdsID, new IUnityAdsListener() {
		    @Override
		    public void onFetchCompleted() {
		    }

		    @Override
		    public void onFetchFailed() {
		    }

		    @Override
		    public void onShow() {
		    }

		    @Override
		    public void onHide() {
		    }

		    @Override
		    public void onVideoStarted() {
		    }

		    @Override
		    public void onVideoCompleted(String itemKey, boolean skipped)
		    {
		        // Reports true only when the video was watched without skipping.
		        onCompleted(!skipped);
		    }
		});

		UnityAds.changeActivity((Activity)mContext);
	}
	
	private void showUnityAds()
	{
		 UnityAds.setZone(strUnityZoneID);
		 UnityAds.show();
	}

	
	/* Adcolony */

	private boolean bAdColony = false;
	private boolean bAdcolonyReady = false;
	
	abstract public void onCompleted(boolean bCompleted);

}
