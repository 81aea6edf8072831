/*
 * Checks the reward video after makeupVideoAds has run and the looper is drained: which show
 * attempts play, the cool time that a reset starts, and that a skipped video sends the engine
 * nothing.
 */
package velnerel.game.wcc.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.ads.android.UnityAds;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The reward video's rotation, its cool time, and a skipped video. */
public class RewardVideoTest extends ActivityTestBase
{
	@Before
	public void setUpVideos()
	{
		activity.makeupVideoAds();
		idle();
	}

	@Test
	public void theRotationComesBackToTheReadyVideo()
	{
		activity.ShowRewardVideo(false);
		idle();
		// The first show earns nothing; after it the rotation comes back to the ready video, and
		// each show adds one Unity line.
		assertTrue(log("Unity").isEmpty());
		for (int shown = 1; shown <= 2; shown++)
		{
			assertTrue(activity.IsRewardVideoAvailable(false));
			activity.ShowRewardVideo(false);
			idle();
			assertEquals(shown, log("Unity").size());
		}
	}

	@Test
	public void aResetStartsTheCoolTime()
	{
		assertTrue(activity.IsRewardVideoAvailable(true));
		activity.ShowRewardVideo(false);
		idle();
		assertTrue(activity.IsRewardVideoAvailable(true));
		// Showing with true starts the cool time: afterwards the check with true reports no video,
		// while the check with false still sees one.
		activity.ShowRewardVideo(true);
		idle();
		assertFalse(activity.IsRewardVideoAvailable(true));
		assertTrue(activity.IsRewardVideoAvailable(false));
	}

	@Test
	public void aSkippedVideoEarnsNothing()
	{
		UnityAds.setSkipsForTests(true);
		assertTrue(activity.IsRewardVideoAvailable(false));
		activity.ShowRewardVideo(true);
		idle();
		// With skipping switched on, the video ends without any reward line.
		assertEquals(Arrays.asList(), log("Unity"));
	}
}
