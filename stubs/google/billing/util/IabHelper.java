// Stand-in for the Play billing helper: no store is reached. Setup succeeds, the inventory holds no
// purchase, and a purchase is answered as cancelled by the user, unless a test's own call has set
// it to pay; then it succeeds, and the purchase is consumed.
package google.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class IabHelper
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	private static boolean paying = false;

	public boolean mDebugLog = false;
	public boolean mAsyncInProgress = false;
	private final Context mContext;

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

	public IabHelper(Context context, String base64PublicKey) { mContext = context; }

	/** Only a test calls this: purchases then succeed. */
	public static void setPaysForTests(boolean pay) { paying = pay; }

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		mAsyncInProgress = true;
		// Calls back at once and leaves mAsyncInProgress set, where the real helper clears it
		// itself before calling back.
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
	}

	public void flagEndAsync() { mAsyncInProgress = false; }

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		// Answers at once, where the real helper opens the Play purchase screen and reports
		// through handleActivityResult.
		if (!paying)
		{
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return;
		}
		try
		{
			String json = new JSONObject().put("packageName", mContext.getPackageName()).put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis()).put("developerPayload", extraData)
					.put("purchaseToken", UUID.randomUUID().toString()).toString();
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku, extraData, json));
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	/**
	 * Always false, where the real helper returns true for its own request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }

	public void dispose() {}
}
