/*
 * Checks ArmActivity's ad pacing through the preferences file it keeps per key, whose "Last Shown"
 * time decides when the key expires again. isAdExpired takes a key, a minute span and a flag that
 * records the time. blockAds suppresses a key, DelayExpireIfFirstInstall pushes the record ahead
 * only once, and isTodayExpired works by whole days.
 */
package velnerel.game.wcc.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

import velnerel.lib.ArmActivity;

/** The ad pacing rules: blocks, minute spans, postponing, the first-install delay and the daily check. */
public class AdPacingTest extends ActivityTestBase
{
	private SharedPreferences info(String key)
	{
		// Must match the file name ArmActivity writes; any other name would only ever read the
		// defaults.
		return activity.getSharedPreferences("velnerel.game.wcc.Google." + key + ".AdInfo", Context.MODE_PRIVATE);
	}

	private long lastShown(String key)
	{
		// -1 means the key has never been recorded.
		return info(key).getLong("Last Shown", -1);
	}

	@Test
	public void aBlockedKeyNeverExpiresAndRecordsNothing()
	{
		ArmActivity.blockAds("Ex", true);
		// A blocked key reports not expired even with a zero span and the record flag set, and it
		// writes no time.
		assertFalse(ArmActivity.isAdExpired("Ex", 0, true));
		assertEquals(-1, lastShown("Ex"));
		ArmActivity.blockAds("Ex", false);
		assertFalse(ArmActivity.isAdBlocked("Ex"));
		assertTrue(ArmActivity.isAdExpired("Ex", 0, false));
	}

	@Test
	public void withoutSetTheKeyStaysExpired()
	{
		// With the flag false nothing is written, so the same key expires on every check.
		assertTrue(ArmActivity.isAdExpired("Ex", 5, false));
		assertTrue(ArmActivity.isAdExpired("Ex", 5, false));
		assertEquals(-1, lastShown("Ex"));
	}

	@Test
	public void negativeMinutesPostponeFromTheLaterOfNowAndTheRecord()
	{
		long before = System.currentTimeMillis();
		// A negative span postpones: -5 writes a time about five minutes ahead of now, so the key
		// reads as not expired.
		assertFalse(ArmActivity.isAdExpired("Ex", -5, true));
		long postponed = lastShown("Ex");
		assertTrue(postponed >= before + 5 * 60000 && postponed <= System.currentTimeMillis() + 5 * 60000);
		assertFalse(ArmActivity.isAdExpired("Ex", 0, false));
		// This postpone starts from the stored future time rather than from now, so the record
		// moves exactly 5 * 60000 ms further on.
		ArmActivity.isAdExpired("Ex", -5, false);
		assertEquals(postponed + 5 * 60000, lastShown("Ex"));
	}

	@Test
	public void theMinutesOnlyCheckTriesExOnlyWhenCBHasNotExpired()
	{
		// First call: "CB" expires and "Ex" is left unrecorded. Second: "CB" is within its span,
		// so "Ex" is tried, expires and gets a time. Third: neither has expired.
		assertTrue(ArmActivity.isAdExpired(10));
		assertEquals(-1, lastShown("Ex"));
		assertTrue(ArmActivity.isAdExpired(10));
		assertTrue(lastShown("Ex") > 0);
		assertFalse(ArmActivity.isAdExpired(10));
	}

	@Test
	public void theFirstInstallDelayIsStoredOnlyOnce()
	{
		ArmActivity.DelayExpireIfFirstInstall("Ex", 30);
		long delayed = lastShown("Ex");
		// The delay is stored as a time 30 minutes ahead; the later call with 60 leaves it
		// unchanged.
		assertTrue(delayed > System.currentTimeMillis() + 29 * 60000);
		assertFalse(ArmActivity.isAdExpired("Ex", 10, false));
		ArmActivity.DelayExpireIfFirstInstall("Ex", 60);
		assertEquals(delayed, lastShown("Ex"));
	}

	@Test
	public void todayExpiresOnceADayWhenSet()
	{
		assertTrue(ArmActivity.isTodayExpired("Daily", false));
		assertTrue(ArmActivity.isTodayExpired("Daily", true));
		assertFalse(ArmActivity.isTodayExpired("Daily", true));
		// Backdating the record by a full 24 hours lets the daily check expire again.
		info("Daily").edit().putLong("Last Shown", System.currentTimeMillis() - 24 * 3600000L).commit();
		assertTrue(ArmActivity.isTodayExpired("Daily", false));
	}
}
