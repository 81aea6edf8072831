/*
 * Shared setup for the activity tests: before each test a MainActivity is created and brought to
 * the resumed, visible state, and after it the static switches the tests flip (target market,
 * retail mode, the paying and skipping flags) are put back, so no test leaks its settings into the
 * next. The helpers drain the main looper so that posted work runs, read back the log lines
 * written under one tag, and pop the intents the activity started.
 */
package velnerel.game.wcc.Google;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.unity3d.ads.android.UnityAds;

import google.billing.util.IabHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches MainActivity as Android does, and reads what Unity and the stand-ins were told. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase
{
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void launch()
	{
		// The framework reads Robolectric's clock, which starts at 1970: set it to the real time.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// setup() runs create, start, resume and visible, so the activity is live before any test
		// body runs.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void restoreStatics()
	{
		def.TargetMarket = def.BT_GooglePlay;
		MainActivity.retailMode = 0;
		IabHelper.setPaysForTests(false);
		UnityAds.setSkipsForTests(false);
	}

	static void idle()
	{
		// Runs every task queued on the main looper; work posted through a handler only takes
		// effect after this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The lines that the stand-in of tag wrote, in order. */
	static List<String> log(String tag)
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	Intent nextStarted()
	{
		// Each call pops one started intent and returns null once none are left.
		return shadowOf(activity).getNextStartedActivity();
	}
}
