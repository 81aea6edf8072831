/*
 * Adds store purchases, a share sheet, update download, Admob banner and interstitial ads, a +1
 * button and rewarded video to ArmActivity, and reports finished reward videos back through
 * UnityPlayer to "Script:Game". Methods that touch views or ad objects post their work to the UI
 * thread with runOnUiThread. Each view or ad object is created on first use and then reused, and
 * the lifecycle overrides pause, resume or destroy only the ones that exist. Interstitials need
 * three calls in order: initializeBlockableAds to create one, PrepareNextInterstitial to load it,
 * then ShowFullScreen; once an ad is closed, the listener loads the next one.
 */
package velnerel.game.wcc.Google;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;

import velnerel.lib.ArmActivity;
import velnerel.lib.MSStoreProxy;
import velnerel.lib.VideoInterstitials;

public class MainActivity extends ArmActivity 
{
	/**
	 * Static, so shared by every instance; 1 makes MakeMoney take product codes from
	 * def.strCodeCashItem4AsiaDigi, and any other value uses def.strCodeCashItem.
	 */
	public static int retailMode = 0;
	/**
	 * Built once at construction and reused for every banner and interstitial load.
	 */
	AdRequest myRequest = new AdRequest.Builder().build();
	int iAdsTerm = 0;
	private VideoInterstitials myVI;
	private InterstitialAd interstitialAdmob;
	private AdView mAdView;
	private PlusOneButton mPlusButton;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{			
		// Assigned before super.onCreate so these values are already in place when the base
		// class's onCreate runs.
		bDoArmAuthentication = false;
		AID = "";
		PID = "velnerel.game.wcc.Google";
		CID = "YOUR_LICENSE_PUBLIC_KEY";	
		
		super.onCreate(savedInstanceState);	
	}
		
	public void 	Share()
	{	
	    // Plain-text share with the app name as subject and the store page address as body; the
	    // chooser asks the user for a target app each time.
	    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");
	    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	    sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=velnerel.game.wcc.Google");
	    
	    startActivity(Intent.createChooser(sharingIntent,"Share via"));
	}


	@Override
	public void MakeMoney(int nType) 
	{				
        // nType indexes the price table and the product-code tables, so it must be a valid index
        // in each; for example, nType 2 uses def.nPriceCashItem[2] and the code at index 2 of the
        // table picked by retailMode.
        MSStoreProxy proxy = new MSStoreProxy(); 
        proxy.nType 	= nType;
        proxy.nPrice 	= def.nPriceCashItem[nType];
        
        if (retailMode == 1)
        	proxy.strPID = def.strCodeCashItem4AsiaDigi[nType];
        else
        	proxy.strPID	= def.strCodeCashItem[nType];
                
        showPurchaseDialog(proxy);
	}
	
	@Override
	public int 		getMarket()
	{
		return def.TargetMarket;
	}
	
    @Override
    public void UpdateGame()
    {
    	  // Hands this build's package id PID to the base class's download flow.
    	  goDownload(PID); 
    }

	public void makeupVideoAds()
	{				
	    // Runs on the UI thread; the VideoInterstitials object is created once and kept, but
	    // initUnityAds runs again on every call, and any exception it throws is dropped.
	    this.runOnUiThread(new Runnable()
	    {
	        public void run()
	        {
	        	if (myVI == null)
	        	{
	        		myVI = new VideoInterstitials(MainActivity.this)
	        		{
	        			public void onCompleted(boolean bCompleted)
	        			{
	        				// ShowRewardVideo(true) starts the "Vungle" cool time that
	        				// IsRewardVideoAvailable(true) checks.
	        				if (bResetCoolTime)
	        					isAdExpired("Vungle", 0, true);
	        				// Only a finished video earns a reward, while an unfinished one can
	        				// still reset the cool time above.
	        				if (bCompleted)
	        					UnityPlayer.UnitySendMessage("Script:Game", "EarnReward", "");
	        			}
	        			
	        		};
	        	}
			                   	
	        	if (myVI != null)
	        	{
	        		try
	        		{
	        			myVI.initUnityAds(def.UnityAdsID, "rewardedVideoZone");
	        		}
	        		catch(Exception e){}
	        	}
			}
	    });			    

	}
	
	public void initializeBlockableAds()
	{
		// Returns early while the "Ex" ad group is blocked; PrepareNextInterstitial and
		// ShowFullScreen make the same check.
		if (isAdBlocked("Ex"))
		{
			return;

		}
	    // Creation is posted to the UI thread, so a PrepareNextInterstitial call made right after
	    // this can still see a null interstitialAdmob and return without loading.
	    this.runOnUiThread(new Runnable()
	    {
	        public void run()
	        {
	        	try
	        	{
		        	if (interstitialAdmob == null)
		        	{
		    		    // initiate interstitial
		        		interstitialAdmob = new InterstitialAd(MainActivity.this);
		        		interstitialAdmob.setAdUnitId(def.Admob_FullScreenUnitID);
		        		
		       		   	// Reload the next interstitial once the current one is closed.
		        		interstitialAdmob.setAdListener(new AdListener()
		        		{
		                @Override
		                public void onAdClosed() 
		                {
		                    super.onAdClosed();
		                    interstitialAdmob.loadAd(myRequest);
		                }
		                });
		        	}
	        	}
	        	catch (Exception e){}
	        }
	    });			    
	}
	

	public void ShowAdActivity() 
	{
	}
	
	public void ShowFullScreen()
	{  
		if (isAdBlocked("Ex"))
		{
			return;

		}
	    this.runOnUiThread(new Runnable()
	    {
	        public void run()
	        {
	    	// Shows only an ad that has finished loading; otherwise nothing happens and no load is
	    	// started here.
	    	if(interstitialAdmob != null && interstitialAdmob.isLoaded())
	        	interstitialAdmob.show();
	        }
	    });	
	}


	
	public void PrepareNextInterstitial()
	{
		if (isAdBlocked("Ex"))
		{
			return;

		}
		if ((interstitialAdmob == null) || (myRequest == null))
			return;
		
		// Prevents a second request while an ad is already loaded or still loading.
		if (interstitialAdmob.isLoaded() == true || interstitialAdmob.isLoading() == true)
			return;
	    
		// doInBackground does nothing and onPostExecute runs on the UI thread, so the task only
		// moves loadAd onto the main thread; load exceptions are swallowed.
		new AsyncTask<Void, Integer, Void>()
		{
	        @Override protected Void doInBackground(Void... arg0) 
	        {
	            return null;
	        }

	        @Override protected void onPostExecute(Void result)
        	{
        		try 
        		{
        			interstitialAdmob.loadAd(myRequest);
        			
				} catch (Exception e) 
				{
				}
	        }

	    }.execute();
	}
	
	public void ShowBanner(final boolean bShow)
	{  
	    this.runOnUiThread(new Runnable()
	    {
	        public void run()
	        {
		        if (bShow)
		        {
		        	// The banner is built, loaded and attached once, full width along the bottom
		        	// of the content; later calls only change its visibility and resume or pause
		        	// it.
		        	if (mAdView == null)
		        	{
		        		mAdView = new AdView(MainActivity.this); 
		        		mAdView.setBackgroundColor(Color.TRANSPARENT);

				        mAdView.setAdUnitId(def.Admob_BannerUnitID);
				        mAdView.setAdSize(AdSize.SMART_BANNER);
		        		mAdView.loadAd(myRequest);		 
		
				        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
				            FrameLayout.LayoutParams.MATCH_PARENT,
				            FrameLayout.LayoutParams.WRAP_CONTENT);
				        adParams.gravity = Gravity.BOTTOM;

				        addContentView(mAdView, adParams);
		        	}
		        	
		        	mAdView.setVisibility(View.VISIBLE);
		        	mAdView.resume();
		        }
		        else
		        {
		        	// Hiding before any banner exists does nothing.
		        	if (mAdView != null)
		        	{
		        		mAdView.setVisibility(View.GONE);
		        		mAdView.pause();
		        	}
		        }
	        }}); 	    
	}

	@SuppressLint("RtlHardcoded")
	public void ShowPlusButton(final boolean bShow, final int x, final int y)
	{  
	    this.runOnUiThread(new Runnable()
	    {
	        public void run()
	        {
		        if (bShow)
		        {
		        	if (mPlusButton == null)
		        	{
						mPlusButton = new PlusOneButton(MainActivity.this);
						mPlusButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
						mPlusButton.setSize(3);
						
						Display display = getWindowManager().getDefaultDisplay();
						
						
				        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
				            FrameLayout.LayoutParams.WRAP_CONTENT,
				            FrameLayout.LayoutParams.WRAP_CONTENT);
				        // x and y become the left and top margins, and the right margin is a
				        // quarter of the display width, e.g. 270 px on a 1080 px display; margins
				        // are set only when the button is first created, so later calls ignore new
				        // coordinates.
				        buttonParams.setMargins(x, y, (int)(display.getWidth() * 0.25), 1);
				        
				        buttonParams.gravity = Gravity.LEFT | Gravity.TOP;
				        
				        addContentView(mPlusButton, buttonParams);
		        	}
					// Runs on every show, not only at creation.
					mPlusButton.initialize("http://market.android.com/details?id="+PID, 0);
					mPlusButton.setVisibility(View.VISIBLE);
		        }
		        else
		        {
		        	if (mPlusButton != null)
		        	{		        		
		        		mPlusButton.setVisibility(View.GONE);
		        	}
		        }
	        }
	    });	
	}
	
	public boolean IsRewardVideoAvailable(boolean bCheckCoolTime)
	{			
		// Short-circuits: with bCheckCoolTime false the "Vungle" interval is skipped, and the
		// result stays false until makeupVideoAds has created myVI and it reports an ad available.
		return  ((bCheckCoolTime == false) || (isAdExpired("Vungle", def.VungleInterval, false))) &&
				((myVI != null) && (myVI.isAvailable() == true));			
	}

	public void ShowRewardVideo(final boolean bResetCoolTime)
	{			    
	    this.runOnUiThread(new Runnable()
	    {
	        public void run()
	        {
        		// Does nothing before makeupVideoAds has created myVI.
        		if (myVI != null)
        			myVI.show(bResetCoolTime);
	        }
	    });	
	}
		 
	@Override
	protected void onPause() 
	{		
		super.onPause();
		
		// Pauses only the ad objects created so far; the +1 button is left as it is.
		if (mAdView != null)
			mAdView.pause();
		if (myVI != null)
			myVI.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		if (myVI != null)
			myVI.onResume();
		
		if (mAdView != null)
			mAdView.resume();
		
		// Re-initializes an existing +1 button each time the activity returns to the foreground.
		if (mPlusButton != null)
			mPlusButton.initialize("https://market.android.com/details?id=" + PID , 0);
	}	

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// Frees the banner and video ad objects along with the activity.
		if (mAdView != null)
			mAdView.destroy();
		if (myVI != null)
			myVI.onDestroy();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
		
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();		
	}
}
