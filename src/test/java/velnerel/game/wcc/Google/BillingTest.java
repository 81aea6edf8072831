/*
 * Checks what the Unity side receives when IabHelper is set to pay: each MakeMoney index sends a
 * GoogleInAppResult line carrying the order as JSON, and retailMode picks which product code each
 * index maps to.
 */
package velnerel.game.wcc.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import google.billing.util.IabHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The billing answers for a paid purchase, by retail mode. */
public class BillingTest extends ActivityTestBase
{
	private JSONObject paidOrder(int message) throws Exception
	{
		List<String> unity = log("Unity");
		// Unity lines are fields separated by backspace characters; the first field holds the
		// command followed by the order JSON.
		String[] parts = unity.get(message).split("\b");
		assertTrue(parts[0].startsWith("Script:Game GoogleInAppResult {"));
		return new JSONObject(parts[0].substring("Script:Game GoogleInAppResult ".length()));
	}

	@Test
	public void aPaidPurchaseIsConsumedAndReportedEachTime() throws Exception
	{
		IabHelper.setPaysForTests(true);
		activity.MakeMoney(2);
		idle();
		activity.MakeMoney(4);
		idle();
		// One report per purchase: the second purchase goes through as well, so each one is
		// consumed.
		assertEquals(2, log("Unity").size());
		assertEquals("wcc_2014_003", paidOrder(0).getString("productId"));
		// The line ends with the MakeMoney index, here 4, as its own field.
		assertTrue(log("Unity").get(1).endsWith("\b4\b"));
		assertEquals("wcc_adsfree", paidOrder(1).getString("productId"));
	}

	@Test
	public void retailModeOnePicksTheAlternateCodes() throws Exception
	{
		IabHelper.setPaysForTests(true);
		MainActivity.retailMode = 1;
		activity.MakeMoney(0);
		idle();
		// With retailMode 1, index 0 maps to a different product code.
		assertEquals("wcc_asiadigi_001", paidOrder(0).getString("productId"));
	}
}
