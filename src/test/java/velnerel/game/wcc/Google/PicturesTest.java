/*
 * Checks cancelled results: a cancelled capture still calls the receiver, with null, while a
 * cancelled pick never calls it.
 */
package velnerel.game.wcc.Google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import velnerel.lib.ArmActivity;

/** Cancelled picks and captures. */
public class PicturesTest extends ActivityTestBase
{
	@Test
	public void aCancelledCaptureGivesNullAndACancelledPickNothing()
	{
		List<Uri> received = new ArrayList<Uri>();
		ArmActivity.takePicture(received::add);
		idle();
		shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
		ArmActivity.openGallery(received::add);
		idle();
		Intent pick = nextStarted();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// A later OK result for the already cancelled pick adds nothing either, so the list holds
		// only the capture's null.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://late")));
		assertEquals(Arrays.asList((Uri) null), received);
	}
}
