/*
 * Checks, for each value of def.TargetMarket, the intents that UpdateGame and goSearch start: the
 * component, data, type and extras of the app's page and of the publisher listing. It also checks
 * the other component used once an older store package is installed, the toasts shown when no
 * store activity resolves, and that a market with no links starts nothing.
 */
package velnerel.game.wcc.Google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import velnerel.lib.ArmActivity;

/** The app's page and the publisher's listing in each store that def.TargetMarket names. */
public class StoreTest extends ActivityTestBase
{
	/** The app's page, then the publisher's listing, in market's store. */
	private Intent[] links(int market)
	{
		// TargetMarket is static, and ActivityTestBase resets it after each test.
		def.TargetMarket = market;
		activity.UpdateGame();
		ArmActivity.goSearch();
		idle();
		Intent search = nextStarted();
		// The app's page goes first, so callers read index 0 for the page and index 1 for the
		// search.
		return new Intent[] {nextStarted(), search};
	}

	@Test
	public void eachStoreGetsItsOwnLinks()
	{
		Intent[] tstore = links(def.BT_TStore);
		assertEquals("com.skt.skaf.A000Z00040.A000Z00040", tstore[0].getComponent().getClassName());
		// These stores take their address as a byte array extra.
		assertArrayEquals("PRODUCT_VIEW/velnerel.game.wcc.Google/0".getBytes(), tstore[0].getByteArrayExtra("com.skt.skaf.COL.URI"));
		assertArrayEquals("SEARCH_ACTION/0/예제스튜디오".getBytes(), tstore[1].getByteArrayExtra("com.skt.skaf.COL.URI"));

		Intent[] lg = links(def.BT_OZStore);
		assertEquals("com.lguplus.appstore.Store", lg[0].getComponent().getClassName());
		assertEquals("PID=velnerel.game.wcc.Google", lg[0].getStringExtra("payload"));
		assertEquals("com.lguplus.appstore.SearchResultList", lg[1].getComponent().getClassName());
		PackageInfo older = new PackageInfo();
		older.packageName = "android.lgt.appstore";
		// Once the older package is installed, the app's page targets its component instead.
		shadowOf(activity.getPackageManager()).installPackage(older);
		assertEquals("android.lgt.appstore.Store", links(def.BT_OZStore)[0].getComponent().getClassName());

		Intent[] olleh = links(def.BT_OlleMarket);
		assertEquals("vnd.kt.olleh.storefront/detail.kt.olleh.storefront", olleh[0].getType());
		assertEquals("velnerel.game.wcc.Google", olleh[0].getStringExtra("P_ID"));
		assertEquals("vnd.kt.olleh.storefront/search.kt.olleh.storefront", olleh[1].getType());

		Intent[] lgSmart = links(def.BT_LGSmart);
		assertEquals("android.lgt.appstore.Store", lgSmart[0].getComponent().getClassName());
		assertEquals("market://search?q=pub:EXAMPLESTUDIO", lgSmart[1].getDataString());

		Intent[] samsung = links(def.BT_SamSungApps);
		assertEquals("samsungapps://ProductDetail/velnerel.game.wcc.Google", samsung[0].getDataString());
		assertEquals("samsungapps://MainPage/", samsung[1].getDataString());
	}

	@Test
	public void aMissingStoreAppGivesAToast()
	{
		// With unresolved intents throwing, both links fail and each market shows two toasts;
		// toasts is indexed by market - 1, and a null entry means that market's text is not
		// checked.
		shadowOf(activity.getApplication()).checkActivities(true);
		String[] toasts = {"TStore용 어플이 아닙니다.", "OZ Store용 어플이 아닙니다.", "Olle Store용 어플이 아닙니다.",
				"Reinstall Google market,please.", null, null, "Reinstall Samsung Apps,please."};
		for (int market = def.BT_TStore; market <= def.BT_SamSungApps; market++)
		{
			int shown = ShadowToast.shownToastCount();
			links(market);
			assertEquals(shown + 2, ShadowToast.shownToastCount());
			if (toasts[market - 1] != null)
				assertEquals(toasts[market - 1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anUnknownStoreOpensNothing()
	{
		// def.BT_Apple starts no app page intent, so that slot is null.
		assertNull(links(def.BT_Apple)[0]);
	}
}
