/*
 * Runs one test per job the Unity script relies on, driving MainActivity and ArmActivity as
 * Android and the script would. The jobs cover lifecycle forwarding, input injection, the quit
 * prompt, purchases, store and share links, reward videos and interstitials, and the banner and
 * plus button. They also cover pacing, wait and progress dialogs, handler messages, phone calls,
 * picture pick and capture, URLs, the web popup, device info and background process killing. Most
 * calls post their work to the main looper, so the tests call idle() before checking logs, dialogs
 * or started intents.
 */
package velnerel.game.wcc.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import velnerel.lib.ArmActivity;

/** One test a job of ../shared/JOBS.md, run as Android and the Unity script run them. */
public class JobsTest extends ActivityTestBase
{
	private ViewGroup content()
	{
		// The window's content frame: the Unity player is its first child, and views the activity
		// adds later follow it.
		return activity.findViewById(android.R.id.content);
	}

	private <T extends View> List<T> added(Class<T> type)
	{
		List<T> views = new ArrayList<T>();
		// Only direct children of the content frame are scanned, so views nested deeper are not
		// found.
		for (int i = 0; i < content().getChildCount(); i++)
			if (type.isInstance(content().getChildAt(i)))
				views.add(type.cast(content().getChildAt(i)));
		return views;
	}

	@Test
	public void launchAndLifecycleReachThePlayerBannerAndVideoAds()
	{
		View player = content().getChildAt(0);
		assertTrue(player instanceof UnityPlayer);
		assertTrue(player.isFocused());
		// The activity keeps the screen on while the game runs.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		activity.ShowBanner(true);
		activity.makeupVideoAds();
		idle();
		// Clearing the log drops lines from launch and ad setup, so only the lifecycle calls below
		// are compared.
		ShadowLog.clear();
		// The player sees each pause and resume, the configuration change (logged with 0) and the
		// focus loss, then quit on destroy; the banner sees pause, resume, pause and destroy but
		// not the configuration or focus changes.
		controller.pause().resume().configurationChange(new Configuration());
		activity.onWindowFocusChanged(false);
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("pause", "resume", "configurationChanged 0", "windowFocusChanged false", "pause", "quit"), log("UnityPlayer"));
		assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), log("AdView"));
		// After the clear, the video ads write a single line across the whole lifecycle run.
		assertEquals(1, log("UnityAds").size());
	}

	@Test
	public void keysTouchesAndMotionGoToThePlayer()
	{
		long now = SystemClock.uptimeMillis();
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// A KeyEvent built from a string has ACTION_MULTIPLE and becomes the third injected event.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
		assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 6, 0)));
		MotionEvent stick = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 1, 0);
		stick.setSource(InputDevice.SOURCE_JOYSTICK);
		assertTrue(activity.dispatchGenericMotionEvent(stick));

		List<String> injected = log("UnityPlayer");
		// Lifecycle and other player lines are dropped, so only injected events are counted.
		injected.removeIf(line -> !line.startsWith("injectEvent"));
		assertEquals(5, injected.size());
		assertTrue(injected.get(0).contains("ACTION_DOWN") && injected.get(1).contains("ACTION_UP"));
		assertTrue(injected.get(2).contains("ACTION_MULTIPLE"));
		// Touch and joystick events keep their source, which is checked in the event's text as a
		// hex number.
		assertTrue(injected.get(3).contains("source=0x" + Integer.toHexString(InputDevice.SOURCE_TOUCHSCREEN)));
		assertTrue(injected.get(4).contains("source=0x" + Integer.toHexString(InputDevice.SOURCE_JOYSTICK)));
	}

	@Test
	public void backOpensTheQuitPromptWhoseButtonsFinishResumeOrShowMoreGames()
	{
		activity.onBackPressed();
		idle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to quit the game?", shadowOf(prompt).getMessage().toString());
		// With nothing registered for the more-games address, the neutral button is gone.
		assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		// Remembers how many player lines exist, so the line that the negative button adds can be
		// found.
		int resumes = log("UnityPlayer").size();
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		// The negative button keeps the activity running and resumes the player.
		assertEquals("resume", log("UnityPlayer").get(resumes));

		Intent moreGames = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_games_url)));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		// Registers a store activity for the more-games address, so the neutral button has
		// somewhere to go.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(moreGames, store);
		ArmActivity.showWait(true);
		idle();
		// Backing out of the wait spinner brings up a fresh quit prompt, which the test then uses.
		ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(moreGames.getData(), nextStarted().getData());
		// The neutral button opens the more-games page and also finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quitPromptOkFinishes()
	{
		activity.onBackPressed();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anUnpaidPurchaseAnswersMinusOne()
	{
		activity.MakeMoney(0);
		idle();
		// With IabHelper not set to pay, the engine gets a single line ending in -1.
		assertEquals(Arrays.asList("Script:Game dighehsqjfdjTek -1"), log("Unity"));
	}

	@Test
	public void storeLinksOpenThisAppAndThePublisher()
	{
		assertEquals(def.BT_GooglePlay, activity.getMarket());
		activity.UpdateGame();
		ArmActivity.goSearch();
		idle();
		// The publisher search is popped first and the app's own page second.
		assertEquals("market://search?q=pub:EXAMPLESTUDIO", nextStarted().getDataString());
		assertEquals("market://details?id=velnerel.game.wcc.Google", nextStarted().getDataString());
	}

	@Test
	public void shareOpensAChooserForTheStoreAddress()
	{
		// Share starts its intent at once without idle(), wrapping an ACTION_SEND in a chooser.
		activity.Share();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text ends with the app's store details address.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=velnerel.game.wcc.Google"));
	}

	@Test
	public void aWatchedRewardVideoEarnsTheReward()
	{
		// Before makeupVideoAds has run, no video is available.
		assertFalse(activity.IsRewardVideoAvailable(false));
		activity.makeupVideoAds();
		idle();
		assertTrue(activity.IsRewardVideoAvailable(true));
		activity.ShowRewardVideo(false);
		idle();
		// A video watched through sends one EarnReward line with an empty argument.
		assertEquals(Arrays.asList("Script:Game EarnReward "), log("Unity"));
	}

	@Test
	public void interstitialsShowAndReloadUnlessBlocked()
	{
		activity.initializeBlockableAds();
		activity.ShowFullScreen();
		idle();
		// Nothing is loaded before PrepareNextInterstitial, so ShowFullScreen logs nothing.
		assertTrue(log("InterstitialAd").isEmpty());
		activity.PrepareNextInterstitial();
		// The load line may take several looper turns to appear, so idle() repeats until it does,
		// for at most five seconds of wall time.
		for (long end = System.currentTimeMillis() + 5000; log("InterstitialAd").isEmpty() && System.currentTimeMillis() < end; )
			idle();
		activity.ShowFullScreen();
		idle();
		// Showing reloads at once, so the show is followed by another loadAd.
		assertEquals(Arrays.asList("loadAd", "show", "loadAd"), log("InterstitialAd"));

		ArmActivity.blockAds("Ex", true);
		activity.ShowFullScreen();
		activity.PrepareNextInterstitial();
		idle();
		// While "Ex" is blocked, neither showing nor preparing adds a line.
		assertEquals(3, log("InterstitialAd").size());
	}

	@Test
	public void theBannerShowsOnceAtTheBottomAndHidesPaused()
	{
		activity.ShowBanner(true);
		// The second call must not add a second banner.
		activity.ShowBanner(true);
		idle();
		List<AdView> banners = added(AdView.class);
		assertEquals(1, banners.size());
		assertEquals(View.VISIBLE, banners.get(0).getVisibility());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banners.get(0).getLayoutParams()).gravity);
		activity.ShowBanner(false);
		idle();
		assertEquals(View.GONE, banners.get(0).getVisibility());
		// Hiding the banner also pauses it.
		assertEquals("pause", log("AdView").get(log("AdView").size() - 1));
	}

	@Test
	public void thePlusButtonStandsAtXYAndHides()
	{
		activity.ShowPlusButton(true, 10, 20);
		idle();
		PlusOneButton button = added(PlusOneButton.class).get(0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
		// The x and y arguments become the left and top margins.
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(View.VISIBLE, button.getVisibility());
		activity.ShowPlusButton(false, 0, 0);
		idle();
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void adPacingExpiresOnceAMinuteSpanHasPassed()
	{
		assertTrue(ArmActivity.isAdExpired("Ex", 5, true));
		// A 5-minute span: the first recorded check expires, and a second check within the span
		// does not.
		assertFalse(ArmActivity.isAdExpired("Ex", 5, true));
		ArmActivity.blockAds("CB", true);
		assertTrue(ArmActivity.isAdBlocked("CB"));
		assertFalse(ArmActivity.isAdExpired("CB", 0, true));
	}

	@Test
	public void theWaitSpinnerAndTheProgressDialogShowAndHide()
	{
		ArmActivity.showWait(true);
		// Repeated showWait(true) calls keep a single spinner showing.
		ArmActivity.showWait(true);
		idle();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		ArmActivity.showWait(false);
		idle();
		assertFalse(spinner.isShowing());

		// SHOW_WAITDIALOG with arg1 1 shows a progress dialog; an empty text falls back to the
		// ms_msg_Loading string.
		ArmActivity.mHandler.sendMessage(Message.obtain(ArmActivity.mHandler, ArmActivity.SHOW_WAITDIALOG, 1, 0, ""));
		idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.ms_msg_Loading), shadowOf(progress).getMessage().toString());
		// arg1 0 closes the dialog, and the 1 that follows opens a fresh one with the given text,
		// "Saving".
		ArmActivity.mHandler.sendMessage(Message.obtain(ArmActivity.mHandler, ArmActivity.SHOW_WAITDIALOG, 0, 0, "x"));
		ArmActivity.mHandler.sendMessage(Message.obtain(ArmActivity.mHandler, ArmActivity.SHOW_WAITDIALOG, 1, 0, "Saving"));
		idle();
		progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Saving", shadowOf(progress).getMessage().toString());
	}

	@Test
	public void handlerMessagesShowAToastAnInfoDialogAndTheErrorAlert()
	{
		// SHOW_SIMPLEDIALOG shows its text as a toast, while SHOW_DIALOG shows it as an alert
		// message.
		ArmActivity.mHandler.sendMessage(Message.obtain(ArmActivity.mHandler, ArmActivity.SHOW_SIMPLEDIALOG, "Saved"));
		ArmActivity.mHandler.sendMessage(Message.obtain(ArmActivity.mHandler, ArmActivity.SHOW_DIALOG, "New event"));
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals("New event", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		activity.showDialog(ArmActivity.MSDLG_onERROR);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("System Alert", shadowOf(alert).getTitle().toString());
		// The error alert's positive button finishes the activity.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void callPhoneDialsTheNumberOrToasts()
	{
		ArmActivity.callPhone("0212345678");
		idle();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0212345678", call.getDataString());

		// checkActivities(true) makes starting an unresolved intent throw, and callPhone answers
		// that with a toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		ArmActivity.callPhone("0212345678");
		idle();
		assertEquals("전화를 걸 수 없습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void picturesReachTheReceiver() throws Exception
	{
		List<Uri> received = new ArrayList<Uri>();
		// received::add serves as the MSUriReciever, so every delivered Uri lands in the list in
		// order.
		ArmActivity.openGallery(received::add);
		idle();
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A pick result hands the Uri in its data to the receiver.
		shadowOf(activity).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(picked));

		ArmActivity.takePicture(received::add);
		idle();
		Intent capture = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(output.getPath());
		assertTrue(file.createNewFile());
		// A capture result carries no data: the receiver gets the EXTRA_OUTPUT Uri that the
		// capture intent named, and the file at that path is gone afterwards.
		shadowOf(activity).receiveResult(capture, MainActivity.RESULT_OK, null);
		assertEquals(Arrays.asList(picked, output), received);
		assertFalse(file.exists());
	}

	@Test
	public void goURLOpensTheAddress()
	{
		ArmActivity.goURL("https://example.com/news");
		idle();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());
	}

	@Test
	public void theWebPopupOpensPlacedAndSizedOnTheAddressAndAnEmptyOneClosesIt()
	{
		// The arguments are address, x, y, width and height; the popup is pinned to the top left
		// and offset by x and y.
		activity.OpenWebWindow("https://example.com/event", 40, 60, 300, 200);
		idle();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals(300, popup.getWindow().getAttributes().width);
		assertEquals(200, popup.getWindow().getAttributes().height);
		assertEquals(Gravity.TOP | Gravity.LEFT, popup.getWindow().getAttributes().gravity);
		assertEquals(40, popup.getWindow().getAttributes().x);
		assertEquals(60, popup.getWindow().getAttributes().y);
		RelativeLayout holder = (RelativeLayout) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://example.com/event", shadowOf((WebView) holder.getChildAt(0)).getLastLoadedUrl());
		// The popup's layout holds the WebView first, then a second view that is visible on open.
		assertEquals(View.VISIBLE, holder.getChildAt(1).getVisibility());
		// An empty address closes the popup that is open.
		activity.OpenWebWindow("", 0, 0, 0, 0);
		idle();
		assertFalse(popup.isShowing());
	}

	@Test
	public void deviceInfoAnswers()
	{
		assertEquals("1.0", activity.getVersionName());
		assertEquals("1", activity.getVersionCode());
		assertTrue(ArmActivity.isInstalledPackage("velnerel.game.wcc.Google"));
		assertFalse(ArmActivity.isInstalledPackage("com.example.none"));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
		assertEquals("kr", ArmActivity.getCountry());
		// These answers come from the Robolectric environment: version 1.0 and code 1, the app's
		// own package installed, and isEmulator true.
		assertTrue(activity.isEmulator());
		ArmActivity.doVibration(150);
		// doVibration passes its milliseconds straight to the vibrator.
		assertEquals(150, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertFalse(ArmActivity.isIntentAvailable(activity, new Intent("com.example.NONE")));
	}

	@Test
	public void killBackgroundProcessSparesTheExcludedUnlessIncluded()
	{
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 1, new String[] {"com.example.game"});
		ActivityManager.RunningAppProcessInfo chat = new ActivityManager.RunningAppProcessInfo("com.example.chat", 2, new String[] {"com.example.chat"});
		shadowOf(manager).setProcesses(Arrays.asList(chat, game));
		// A process whose name contains an excluded part is spared; the shadow remembers the last
		// package killed, here com.example.chat.
		activity.killBackgroundProcess(new String[] {"game"}, null);
		assertEquals("com.example.chat", shadowOf(manager).getBackgroundPackage());
		// An included part overrides an exclusion and is compared without case, so "GAME" brings
		// com.example.game back into the kill.
		activity.killBackgroundProcess(new String[] {"example"}, new String[] {"GAME"});
		assertEquals("com.example.game", shadowOf(manager).getBackgroundPackage());
	}
}
