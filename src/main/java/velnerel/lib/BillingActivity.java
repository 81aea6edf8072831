/*
 * Base activity that runs one Google Play in-app purchase as a chain of async callbacks.
 * runBillService creates the IabHelper on first use and starts setup, then bill stores the
 * caller's MSStoreProxy in the static tmpProxy, gives it a random payload and queries the
 * inventory. The inventory listener either consumes an already owned copy of the product or
 * launches the purchase flow; the purchase listener checks SKU and payload before consuming; the
 * consume listener reports success to the proxy. Every failure shows a dialog and goes through
 * releaseBillconn, and onActivityResult must forward results to the helper or the purchase
 * listener never fires.
 */
package velnerel.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import google.billing.util.IabHelper;
import google.billing.util.IabResult;
import google.billing.util.Inventory;
import google.billing.util.Purchase;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BillingActivity extends Activity
{
	/**
	 * CID is passed to the IabHelper constructor on the first runBillService call, so it must be
	 * set before that call.
	 */
	public static String AID = "";
	public static String CID = "";
	public static String PID = "";

	/**
	 * The single purchase in progress; static so every listener reaches it, and set to null by
	 * releaseBillconn.
	 */
	public static MSStoreProxy tmpProxy = null;
	/**
	 * Default failure text set by bill; replaced with the detailed IabResult only when the
	 * helper's debug logging is on.
	 */
	static String resMsg;
	public static boolean bInitChecked = false;

	// For In-Apps billing
	IabHelper mHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void showDialog(final String strMsg)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				new AlertDialog.Builder(BillingActivity.this)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle(getString(android.R.string.dialog_alert_title))
							.setMessage(strMsg)
							.setPositiveButton(getString(android.R.string.ok), null)
							.show();
			}
		});
   }

	@Override
	protected void onDestroy()
	{
		// Nulling mHelper after dispose makes late purchase or consume callbacks return early,
		// since both check it first.
		if (mHelper != null)
			mHelper.dispose();

		mHelper = null;

		super.onDestroy();
	}


    @Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

    /**
     * Kills background processes by case-insensitive substring match on process names; an include
     * match overrides an exclude match, and with both arrays null every listed process is killed.
     * Example: "com.foo.bar" with exclude {"foo"} and include {"bar"} is still killed.
     */
    public void killBackgroundProcess(String[] strExclude, String[] strInclude)
    {
        ActivityManager am  =  (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> listRAP = am.getRunningAppProcesses();

        if (listRAP != null)
        {
            for (ActivityManager.RunningAppProcessInfo appProcess : listRAP)
            {
                String strProcess = appProcess.processName.toUpperCase(Locale.ENGLISH);

                boolean bKill = true;

                if (strExclude != null)
                {
                    for (String ex : strExclude)
                    {
                        if (strProcess.contains(ex.toUpperCase(Locale.ENGLISH)))
                        {
                            bKill = false;
                            break;
                        }
                    }
                }

                // Checked after the exclude list so that an include match always wins.
                if (strInclude != null)
                {
                    for (String ex : strInclude)
                    {
                        if (strProcess.contains(ex.toUpperCase(Locale.ENGLISH)))
                        {
                            bKill = true;
                            break;
                        }
                    }
                }

                if (bKill)
                {
                    // Every package hosted in the process is killed, not only the one whose name
                    // matched.
                    for (String pkgName: appProcess.pkgList)
                    {
                        am.killBackgroundProcesses(pkgName);
                    }
                }
            }
        }
    }
	
	/**
	 * Returns false while the helper has an async operation running; on the first call it returns
	 * true as soon as setup starts, before knowing whether setup or billing succeeds.
	 */
	protected boolean runBillService(final Object proxy)
	{
		boolean bResult = false;

		if (mHelper != null)
		{
			if (mHelper.mAsyncInProgress)
				bResult = false;
			else
				bResult = bill(proxy);
		}
		else
		{
			// Create the helper, passing it our context and the public key to verify signatures with
			mHelper = new IabHelper(this, CID);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
			{
	            public void onIabSetupFinished(IabResult result)
				{
	               if (result.isSuccess())
				   {
					  bill(proxy);
				   }
	               else
	               {
	            	  resMsg = "Problem setting up in-app billing: " + result;
	            	  showDialog(resMsg);
	               }
	            }
	        });
			
			bResult = true;
		}
		
		return bResult;
	}
	
	/**
	 * Resets the proxy's outcome and overwrites strItemName with a random UUID that is later
	 * compared to the purchase's developer payload; returns false only if queryInventoryAsync
	 * throws IllegalStateException.
	 */
	private boolean bill(final Object proxy)
	{
		boolean bResult = false;
		
		try
		{
			tmpProxy = (MSStoreProxy)proxy;
			tmpProxy.bSuccess = false;
			// Random developer payload, checked again when the purchase finishes
			tmpProxy.strItemName = UUID.randomUUID().toString();

			resMsg = "In-Apps billing failed.\r\nTry again later,please.";
			
			mHelper.queryInventoryAsync(mGotInventoryListener); 
			bResult = true;
			
		 }catch(IllegalStateException e){}
		
		return bResult;
	}
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener 
		= new IabHelper.OnIabPurchaseFinishedListener()
		{
	        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
			{
	        	if(mHelper == null)
	        		return;
	        	
	            if(result.isFailure())
	            {
	            	// Response -1005 closes the proxy without a dialog; every other failure shows
	            	// resMsg first.
	            	if(result.getResponse() == -1005)
	            	{
	            		releaseBillconn();
	            	}
	            	else
	            	{
		               if(mHelper.mDebugLog)
		                	resMsg = "Error purchasing: " + result;
		              
		               showDialog(resMsg);
		               releaseBillconn();
	            	}
	            	
	               return;
	            }
	            else if(tmpProxy != null)
	            {
	            	// Both the SKU and the payload generated in bill must match; otherwise the
	            	// purchase is not consumed and the proxy is closed.
	            	if((purchase.getSku().equals(tmpProxy.strPID)) &&
	            		(purchase.getDeveloperPayload().equals(tmpProxy.strItemName)))
	    			{
	    				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	    			}
		            else
		            	releaseBillconn();
	            }
	        }
	        
	    };

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener 
			= new IabHelper.OnConsumeFinishedListener() 
			{
    			public void onConsumeFinished(Purchase purchase, IabResult result)
    			{
    				if(mHelper == null)
    	        		return;
    				
    				boolean bOK = result.isSuccess();

    				if(bOK == true) 
    				{
    					if(tmpProxy != null)
    					{
    						// bSuccess is set before the callbacks so that onClose(true) and any
    						// later releaseBillconn report success.
    						tmpProxy.bSuccess = true;
    						tmpProxy.onItemPurchaseComplete(purchase.getOriginalJson(), purchase.getSignature());
    						tmpProxy.onClose(true);
    					}
    	                
    				} 
    				else 
    				{
    	                if(mHelper.mDebugLog)
    	                	resMsg = "Error purchasing: " + result;
    	              
    	                showDialog(resMsg);
    	                releaseBillconn();
    				}
	            }
			};
	
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener 
			= new IabHelper.QueryInventoryFinishedListener() 
			{
        		public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        		{
        			// Ends the helper's async operation so that the consume or purchase call below
        			// can start a new one.
        			if(mHelper != null)
	                	mHelper.flagEndAsync();
	                
	                if (result.isFailure()) 
	                {
                        if (mHelper.mDebugLog) 
                        	resMsg = "Error purchasing: " + result;
                        
                        showDialog(resMsg);
                        releaseBillconn();
	                } 
	                else if (inventory.hasPurchase(tmpProxy.strPID)) 
	                {
	    				mHelper.consumeAsync(inventory.getPurchase(tmpProxy.strPID), mConsumeFinishedListener);
	                }
	                else 
	                {
	                	// Request code 10001 comes back through onActivityResult; the UUID in
	                	// strItemName travels as the developer payload.
	                	mHelper.launchPurchaseFlow(BillingActivity.this,
	                			tmpProxy.strPID, 10001, mPurchaseFinishedListener, tmpProxy.strItemName);
	                }
			    }
			};
	
			
	/**
	 * Tells the proxy its recorded outcome and drops it; a second call does nothing because
	 * tmpProxy is then null.
	 */
	private void releaseBillconn()
	{
		if(tmpProxy != null)
		{
			tmpProxy.onClose(tmpProxy.bSuccess);
			tmpProxy = null;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // When mHelper is null, the result is not passed to super either.
        if(mHelper != null)
        {
        	if(mHelper.handleActivityResult(requestCode, resultCode, data))
        		return;

        	super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
