/*
 * Hosts a Unity player as the whole activity content and forwards lifecycle, focus, configuration,
 * key and touch events to it. Static helpers rely on the static mContext and mHandler that
 * onCreate assigns, so onCreate must run before any of them is called. Most helpers only post a
 * Message code to the handler, which then runs on the main thread to show toasts, spinners or
 * dialogs, open store pages, the gallery, the camera, URLs or a popup WebView. Gallery and camera
 * results come back through imgReceiver in onActivityResult. Ad-timing helpers keep a
 * SharedPreferences file per key holding "Last Shown" and "Do not Show" entries.
 */
package velnerel.lib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

import velnerel.game.wcc.Google.R;
import velnerel.game.wcc.Google.def;

/**
 * Concrete subclasses supply MakeMoney, getMarket and UpdateGame. Everything else here is shared
 * by them.
 */
public abstract class ArmActivity extends BillingActivity {

	/**
	 * Values for msg.what in handler. Most codes are posted by the static helpers further down.
	 */
	public static final int SHOW_SIMPLEDIALOG = 0;
	public static final int SHOW_PURCHASEDIALOG = 1;
	public static final int SHOW_WAITDIALOG = 2;
	public static final int GO_SEARCH = 3;
	public static final int GO_DOWNLOAD = 4;
	public static final int ADD_WIDGET = 101;
	public static final int REMOVE_WIDGET = 102;
	public static final int SHOW_KEYBOARD = 103;
	/**
	 * OPEN_GALLERY and TAKE_PICTURE are also the request codes for startActivityForResult, which
	 * lets onActivityResult match each result to the request that caused it.
	 */
	public static final int OPEN_GALLERY = 104;
	public static final int TAKE_PICTURE = 105;
	public static final int GO_URL = 106;
	public static final int SHOW_DIALOG = 107;
	public static final int KAKAO_LINK = 108;
	public static final int OPEN_WEBWINDOW = 109;
	public static final int CALL = 100;

	/**
	 * Dialog ids for showDialog, onCreateDialog and onPrepareDialog. They live in a separate
	 * namespace from the handler codes above, so a shared value such as 0 does not clash.
	 */
	public static final int MSDLG_onERROR = 0;
	public static final int MSDLG_onQUIT = 1;
	public static final int MSDLG_onWAIT = 2;
	public static final int MSDLG_onEvent = 3;
	public boolean bDoArmAuthentication = false;
	public boolean bDoExpireCheck = false;
	protected String strExpiredAt = null;

	/**
	 * Static so the static helpers can reach the live activity. Each onCreate overwrites them with
	 * the newest instance. Until then they are null, and helpers that use them without a null
	 * check would throw.
	 */
	public static Context mContext;
	public static Handler mHandler;
	UnityPlayer mUnityPlayer;

	/**
	 * Kept so a repeated show request does not stack a second spinner, and so a hide request can
	 * find the spinner to dismiss.
	 */
	TransparentProgressDialog dlgProgress;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
			{
			switch (msg.what)
				{
				case CALL:
					try {
						// msg.obj is appended as-is to a tel: URI. If no activity can place the
						// call, or the call is refused, a toast is shown instead.
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + msg.obj));
						callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(callIntent);
						}
					catch (Exception e) {
						Toast.makeText(getApplicationContext(), "전화를 걸 수 없습니다.", Toast.LENGTH_LONG).show();
					}
					break;
				case SHOW_SIMPLEDIALOG:
					String strMsg = (String) msg.obj;
					// The toast duration follows the text. For example, "Saved" shows briefly,
					// while "Saved\nRetry" contains a newline and stays up longer.
					Toast toast = Toast.makeText(getApplicationContext(), strMsg, strMsg.indexOf('\n') == -1 ? Toast.LENGTH_SHORT
							: Toast.LENGTH_LONG); 
					toast.setGravity(Gravity.BOTTOM, 0,  0);
					toast.show();
					 break;
				case SHOW_PURCHASEDIALOG:
					runBillService(msg.obj);
					break;
				case SHOW_WAITDIALOG:
					// A null message, which is what showWait sends, uses the borderless spinner.
					// Non-null text uses the managed MSDLG_onWAIT dialog instead, and
					// onPrepareDialog sets its text from resMsg. Either way resMsg is overwritten,
					// and the other dialogs read it as well.
					resMsg = (String) msg.obj;
					if (resMsg == null)
						{
						if (msg.arg1 == 1)
							{
							if (dlgProgress == null)
								dlgProgress = TransparentProgressDialog.show(mContext);
							}
						else
						if (dlgProgress != null)
							{
							dlgProgress.dismiss();
							dlgProgress = null;
							}
						}
					else
						{
						if (msg.arg1 == 1)
						    showDialog(MSDLG_onWAIT);
						else
						   removeDialog(MSDLG_onWAIT);
						}
					break;
				case GO_SEARCH:
					searchMarket();
					break;
				case GO_DOWNLOAD:
					linkApps((String) msg.obj);
					break;
				case OPEN_GALLERY:
					// The receiver is held until onActivityResult. A second request made before
					// the first result arrives replaces it.
					imgReceiver = (MSUriReciever) msg.obj;
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, OPEN_GALLERY);
					break;
				case TAKE_PICTURE:
					imgReceiver = (MSUriReciever) msg.obj;
					Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to a fixed file name in public DCIM. onActivityResult
					// rebuilds the same path to read the photo and then delete it.
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPublicDCIMFile(getPackageName() + "_tmp.jpg")));
					startActivityForResult(captureIntent, TAKE_PICTURE);
					break;
				case GO_URL:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj)));
					break;
				case SHOW_DIALOG:
					resMsg = (String) msg.obj;
					showDialog(MSDLG_onEvent);
					break;
				case OPEN_WEBWINDOW:
					// The Bundle carries the x, y, width and height that OpenWebWindow packed.
					ShowPopupWebBrowser((String) msg.obj, msg.getData());
					break;
				default:
					break;
				}
		}
	};

	public abstract void MakeMoney(int nType);
	public abstract int getMarket();
	public abstract void UpdateGame();

	@Override public void onCreate(Bundle icicle)
		{
		super.onCreate(icicle);
		// The static context and handler are published before the Unity player exists, so the
		// player can call the static helpers as soon as it starts.
		mContext = this;
		mHandler = handler;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Passing null gives up the window's own surface, so the Unity view can draw to the window
		// directly.
		getWindow().takeSurface(null);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Focus is given to the player so key events dispatched to the activity reach it.
		mUnityPlayer.requestFocus();
		}
		
	@Override protected void onDestroy()
		{
		// Unity is shut down before the activity is torn down by super.onDestroy.
		mUnityPlayer.quit();
		super.onDestroy();
		}

	@Override protected void onPause()
		{
		super.onPause();
		mUnityPlayer.pause();
		}

	@Override protected void onResume()
		{
		super.onResume();
		mUnityPlayer.resume();
		}

	@Override public void onConfigurationChanged(Configuration newConfig)
		{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
		}

	@Override public void onWindowFocusChanged(boolean hasFocus)
		{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
		}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
		{
		// Multiple-key events go straight to Unity
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);

		// Other key actions take the normal dispatch path, which ends in onKeyDown or onKeyUp
		// below, and those inject the event into Unity.
		return super.dispatchKeyEvent(event);
		}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
		{
	    return mUnityPlayer.injectEvent(event);
		}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
		{
	    return mUnityPlayer.injectEvent(event);
		}

	@SuppressLint("NewApi")
	@Override public boolean onTouchEvent(MotionEvent event)
		{
		// On API 12 and above every touch is tagged as a touchscreen event before it is injected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
			event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
	    return mUnityPlayer.injectEvent(event);
		}

	@Override public boolean onGenericMotionEvent(MotionEvent event)
		{
	    return mUnityPlayer.injectEvent(event);
		}

	static public boolean isIntentAvailable(Context context, Intent intent)
		{
		final PackageManager mgr = context.getPackageManager();
		List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY.
		return list.size() > 0;
		}

	@Override public void onBackPressed()
		{
		// Posted to the UI thread because callers may be on another thread, such as the spinner's
		// back handler. The dialog cannot be cancelled, so the user must pick a button. OK
		// finishes the activity and Cancel calls onResume. The third button appears only when
		// something can open the more-games URL; it tries to launch that URL and finishes the
		// activity whether or not the launch worked.
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(ArmActivity.this).setMessage(R.string.ms_msg_ConfirmQuit)
						.setPositiveButton(R.string.ms_msg_OK,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										finish();
										}
								}).setTitle(R.string.app_name).setIcon(R.drawable.app_icon)
								.setCancelable(false)
								.setNegativeButton(R.string.ms_msg_Cancel, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										onResume();
									}
								});
				final Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_games_url)));
				if (isIntentAvailable(ArmActivity.this, browseIntent))
					builder.setNeutralButton(R.string.more_games, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									startActivity(browseIntent);
									} catch (Exception e) {}
								finish();
							}
						});
				builder.show();  
			}
		});
		}

	@Override protected void onPrepareDialog(int id, Dialog dialog)
		{
		// This runs on every showDialog, while onCreateDialog runs only once per id until
		// removeDialog. Setting the text here is what lets a reused dialog show the current
		// resMsg. For example, "" shows the stock loading string.
		super.onPrepareDialog(id, dialog);
		switch (id)
			{
			case MSDLG_onWAIT:
				((ProgressDialog) dialog).setMessage("".equals(resMsg) ? getString(R.string.ms_msg_Loading) : resMsg);
				break;
			case MSDLG_onEvent:
				((AlertDialog) dialog).setMessage(resMsg);
				break;
			}
		}

	@Override protected Dialog onCreateDialog(int id)
		{
		Dialog dialog;
		switch (id)
			{
			case MSDLG_onERROR:
				// Its only button finishes the activity, so this dialog ends the session.
				dialog = new AlertDialog.Builder(this).setTitle("System Alert").setMessage(resMsg).setPositiveButton("Quit",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								ArmActivity.this.finish();
							}
						}).create();
				break;
			case MSDLG_onWAIT:
				// An indeterminate spinner that cannot be cancelled. It closes only through
				// removeDialog(MSDLG_onWAIT).
				dialog = new ProgressDialog(this);
				((ProgressDialog) dialog).setIndeterminate(true);
				((ProgressDialog) dialog).setCancelable(false);
				break;
			case MSDLG_onEvent:
				// The OK button has a null listener, so it just dismisses the dialog.
				dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(getString(android.R.string.dialog_alert_title))
						.setMessage(resMsg)
						.setPositiveButton(getString(android.R.string.ok), null)
						.create();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
			}
		return dialog;
		}

	/**
	 * A spinner dialog in the TransparentDialog style that cannot be cancelled. The back key is
	 * routed to the activity's quit confirmation. Both the cast and the ProgressBar use the static
	 * mContext; the context argument only reaches the Dialog constructor.
	 */
	static class TransparentProgressDialog extends Dialog {
		static public TransparentProgressDialog show(Context context)
			{
			TransparentProgressDialog dialog = new TransparentProgressDialog(context) {
				 @Override
				 public void onBackPressed()
					 {
						((ArmActivity) mContext).onBackPressed();
					 }
				};
			dialog.addContentView(new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge)
				, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			dialog.setCancelable(false);
			dialog.show();
			return dialog;
			}

		public TransparentProgressDialog(Context context)
			{
			super(context, R.style.TransparentDialog);
			}
		}

	private void linkApps(String strParam)
		{
		final Intent intent = new Intent();
		switch (def.TargetMarket) {
			case def.BT_TStore:  // T-Store
				 {
				 String strID = strParam + "/0";
				 try	{
				 	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				 	intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
				 	intent.setAction("COLLAB_ACTION");
				 	intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + strID).getBytes());
				 	intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
					startActivity(intent);
				 	}
				 catch (Exception e)
				 	{
					Toast.makeText(getApplicationContext(), "TStore용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
				 	}
				 break;
				 }
			case def.BT_OZStore:	// LGT
			case def.BT_LGSmart:
			case def.BT_LGSmartN:
				 try	{
				 	// The first store package is tried when it is installed. Otherwise the second
				 	// one is assumed, and if that launch throws, the catch shows the toast.
				 	if (isInstalledPackage("android.lgt.appstore"))
				 		intent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
				 	else
				 		intent.setClassName("com.lguplus.appstore", "com.lguplus.appstore.Store");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("payload", "PID="+strParam);
				 	startActivity(intent);
				 	}
				 catch (Exception e)
				 	{
					Toast.makeText(getApplicationContext(), "OZ Store용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
				 	}
				break;
			case def.BT_OlleMarket: // OLleh
				 try {
				 intent.setAction(Intent.ACTION_VIEW);
				 intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
				 intent.putExtra("CONTENT_TYPE", "APPLICATION");
				 intent.putExtra("P_TYPE", "c");
				 intent.putExtra("P_ID", strParam);
				 intent.putExtra("N_ID", "A001006");
				 startActivity(intent);
				 }
				catch (Exception e)
					{
					Toast.makeText(getApplicationContext(), "Olle Store용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
					}
				 break;
			case def.BT_GooglePlay: // Playstore
				 try {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="+strParam));
					startActivity(intent);
					}
				 catch (Exception e)
					{
					Toast.makeText(getApplicationContext(), "Reinstall Google market,please.", Toast.LENGTH_LONG).show();
					}
				 break;
			case def.BT_SamSungApps:	 // samsung
				 try
				 	{
				 	intent.setData(Uri.parse("samsungapps://ProductDetail/"+strParam));
				 	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 	startActivity(intent);
				 	}
				 catch(Exception e)
				 	{
					Toast.makeText(getApplicationContext(), "Reinstall Samsung Apps,please.", Toast.LENGTH_LONG).show();
				 	}
				 break;
			 }
		}

	private void searchMarket()
		{
		final Intent intent = new Intent();
		switch (def.TargetMarket)
			{
			case def.BT_TStore: // TStore	
				try
					{
				 	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				 	intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
				 	intent.setAction("COLLAB_ACTION");
					String strKeyword = "예제스튜디오";
				 	intent.putExtra("com.skt.skaf.COL.URI", ("SEARCH_ACTION/" + "0/" + strKeyword).getBytes());
				 	intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
					startActivity(intent);
					}
				catch (Exception e)
					{
					Toast.makeText(getApplicationContext(), "TStore용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
					}
				break;
			case def.BT_OZStore: // lg
				try
					{
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
				 	if (isInstalledPackage("android.lgt.appstore"))
				 		intent.setClassName("android.lgt.appstore", "android.lgt.appstore.SearchResultList");
				 	else
				 		intent.setClassName("com.lguplus.appstore", "com.lguplus.appstore.SearchResultList");
					intent.putExtra("Recognition", true); 
					intent.putExtra("SearchWord", "예제스튜디오"); 
					startActivity(intent);
					}
				catch (Exception e)
					{
					Toast.makeText(getApplicationContext(), "OZ Store용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
					}
				break;
			case def.BT_OlleMarket: // ollehmarket
				 try {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
					intent.putExtra("N_ID", "A");
					intent.putExtra("KEYWORD", "예제스튜디오게임");
					startActivity(intent);
					}
				catch (Exception e)
					{
					Toast.makeText(getApplicationContext(), "Olle Store용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
					}
				break;
			case def.BT_GooglePlay:
			case def.BT_LGSmart:
			case def.BT_LGSmartN:
				try {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://search?q=pub:EXAMPLESTUDIO"));
					startActivity(intent);
					}
				 catch (Exception e)
					{
					Toast.makeText(getApplicationContext(), "Reinstall Google market,please.", Toast.LENGTH_LONG).show();
					}
				break;
			case def.BT_SamSungApps: //samsung
				try
					{
					intent.setData(Uri.parse("samsungapps://MainPage/"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					}
				catch(Exception e)
					{
					Toast.makeText(getApplicationContext(), "Reinstall Samsung Apps,please.", Toast.LENGTH_LONG).show();
					}
				break;
			}
		}

	/**
	 * The pending gallery or camera callback. It is non-null only between a request and its
	 * result.
	 */
	MSUriReciever imgReceiver = null;

	private File getPublicDCIMFile(String strFileName)
		{
		// Get the directory for the user's public DCIM directory. 
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// Creates public DCIM if it is missing. Its return value is ignored, since the directory
		// may already exist.
		path.mkdirs();
		return new File(path, strFileName);
		}

	/**
	 * Only handled while a receiver is pending. Each receiver is cleared after use so a late
	 * result is not delivered twice, and the early return keeps super from seeing these request
	 * codes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		switch (requestCode)
			{
			case OPEN_GALLERY:
				if (imgReceiver != null)
				  {
					if (resultCode == RESULT_OK) {
						// A cancelled gallery pick does not call the receiver. A cancelled camera
						// capture below calls it with null.
						imgReceiver.onReceive(data.getData());
						}
					imgReceiver = null;
					return;
				  }
				break;
			case TAKE_PICTURE:
				if (imgReceiver != null)
					{
					if (resultCode == RESULT_OK)
						{
						File file = getPublicDCIMFile(getPackageName() + "_tmp.jpg");
						imgReceiver.onReceive(Uri.fromFile(file));
						// The photo is deleted as soon as onReceive returns, so the receiver must
						// read the file inside that call.
						file.delete();
						}
					else
						imgReceiver.onReceive(null);
					imgReceiver = null;
					return;
					}
				break;
			 }
		super.onActivityResult(requestCode, resultCode, data);
		}

	public String getVersionName() {
		// Returns "" when there is no context, and "not Found" when looking up the app's own
		// package fails.
		if (mContext == null)
			return "";
		try {  
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			return pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				return "not Found";
			}
		}

	public String getVersionCode() {
		if (mContext == null)
			return "";
		try {  
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0); 
			// The integer version code as a decimal string; for example, 42 becomes "42".
			return Integer.toString(pi.versionCode);  
		} catch (PackageManager.NameNotFoundException e) {
			return "not Found";
			}
		}

	/**
	 * A package counts as installed when getPackageInfo resolves it without throwing
	 * NameNotFoundException.
	 */
	public static boolean isInstalledPackage(String strPackageName)
		{
		try {
			mContext.getPackageManager().getPackageInfo(strPackageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		return true;
		}
	
	public static void doVibration(int tMili)
		{
		Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// tMili is the vibration length in milliseconds.
		vibrator.vibrate(tMili);
		}
	public static void showPurchaseDialog(Object obj)
		{
		// This helper and the ones after it only enqueue a message and return at once. The work
		// happens later on the main thread.
		mHandler.sendMessage(Message.obtain(mHandler, SHOW_PURCHASEDIALOG, obj));
		}
	
	public static void goSearch()
		{
		mHandler.sendMessage(Message.obtain(mHandler, GO_SEARCH));
		}
	
	public static void showWait(boolean bShow)
		{
		Message msg = Message.obtain(mHandler, SHOW_WAITDIALOG);
		// arg1 encodes the flag as 1 or 0. obj stays null, so the handler takes the borderless
		// spinner path.
		msg.arg1 = bShow ? 1 : 0;
		mHandler.sendMessage(msg);
		}

	public static void goDownload(String strPackageName)
	{
		mHandler.sendMessage(Message.obtain(mHandler, GO_DOWNLOAD, strPackageName));
		}

	public static void callPhone(String strPhoneNumber)
	{
		mHandler.sendMessage(Message.obtain(mHandler, CALL, strPhoneNumber));
		}

	public static void openGallery(MSUriReciever rcv)
		{
		mHandler.sendMessage(Message.obtain(mHandler, OPEN_GALLERY, rcv));
		}
	
	public static void takePicture(MSUriReciever rcv)
		{
		mHandler.sendMessage(Message.obtain(mHandler, TAKE_PICTURE, rcv));
		}
	
	public static void goURL(String strURL)
		{
		mHandler.sendMessage(Message.obtain(mHandler, GO_URL, strURL));
		}
	
	public static String getCountry()
	{
		// The SIM's ISO country is used first; when it is null or empty, the network's country is
		// used. The result can still be empty.
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String strSimCountry = tm.getSimCountryIso();
		if ((strSimCountry == null) || (strSimCountry.length() == 0))
			strSimCountry = tm.getNetworkCountryIso();
		return strSimCountry;
	}

	static public boolean isAdExpired(int nMinuteExpire)  {
		// Short-circuit order matters here. If "CB" is expired and gets stamped, "Ex" is neither
		// checked nor stamped on this call.
		return isAdExpired("CB", nMinuteExpire, true) || isAdExpired("Ex", nMinuteExpire, true);
		}

	static public void blockAds(String strKey, boolean bBlock)
		{
		// Each key has its own preferences file named package.key.AdInfo; for example, package "p"
		// with key "CB" uses "p.CB.AdInfo".
		SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName() + "." + strKey + ".AdInfo", Context.MODE_PRIVATE); 
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean("Do not Show", bBlock);
		edit.apply();
		}
	
	static public void DelayExpireIfFirstInstall(String strKey, long tDelayMinute)
		{
		SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName() + "." + strKey + ".AdInfo", Context.MODE_PRIVATE); 
		// The -1 default marks a first run. A stored time is never replaced here.
		long lTime = settings.getLong("Last Shown", -1);
		if (lTime == -1)
			{
			SharedPreferences.Editor edit = settings.edit();
			// This stores a future time, so isAdExpired first returns true only after the delay
			// plus its own expiry. For example, a delay of 10 and an expiry of 5 means 15 minutes
			// after the first call.
			edit.putLong("Last Shown", System.currentTimeMillis() + 60000 * tDelayMinute);
			edit.apply();
			}
		}
	
	static public boolean isTodayExpired(String strKey, boolean bSet)
		{
		boolean bRet = false;  // already shown today
		Time tExpire;
		Time tNow;
		if (mContext != null)
			{
			SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName() + "." + strKey + ".AdInfo", Context.MODE_PRIVATE); 
			long lTime = settings.getLong("Last Shown", 0);
			tExpire = new Time();
			tNow = new Time();
			tNow.setToNow();
			tExpire.set(lTime);
			// True when nothing was stored, or when the stored time falls on a different local
			// calendar day or year. For example, a stamp at 23:50 on day 100 checked at 00:10 on
			// day 101 counts as expired.
			if ((lTime == 0) || (tExpire.yearDay != tNow.yearDay) || (tExpire.year != tNow.year))
				{
				if (bSet)
					{
					SharedPreferences.Editor edit = settings.edit();
					// Only a true result, with bSet, records now as the new "Last Shown".
					edit.putLong("Last Shown", tNow.toMillis(false));
					edit.apply();
					}
				bRet = true;
				}
			}
		return bRet;
		}
	
	
	static public boolean isAdBlocked(String strKey) 
		{
		SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName() + "." + strKey + ".AdInfo", Context.MODE_PRIVATE); 
		return settings.getBoolean("Do not Show", false);
		}

	static public boolean isAdExpired(String strKey, int nMinuteExpire, boolean bSet)
		{
		boolean bRet = false;
		SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName() + "." + strKey + ".AdInfo", Context.MODE_PRIVATE); 
		// A blocked key always returns false and never touches "Last Shown".
		if (settings.getBoolean("Do not Show", false) == false)
			{
			long lTime = settings.getLong("Last Shown", 0);
			// A negative value pushes "Last Shown" forward by its magnitude in minutes from
			// whichever is later, the stored time or now, and returns false. For example, -30 at
			// time T stores T plus 1,800,000 ms.
			if (nMinuteExpire < 0)  // force delay
				{
				SharedPreferences.Editor edit = settings.edit();
				long delay = Math.max(settings.getLong("Last Shown", 0), System.currentTimeMillis());
				edit.putLong("Last Shown", delay - nMinuteExpire * 60000);
				edit.apply();
				}
			else
			if (nMinuteExpire * 60000 + lTime <= System.currentTimeMillis())
				{
				if (bSet)
					{
					SharedPreferences.Editor edit = settings.edit();
					edit.putLong("Last Shown", System.currentTimeMillis());
					edit.apply();
					}
				bRet = true;
				}
			}
		return bRet;
		}

	public boolean isEmulator() {
		String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// Any one sign is enough: an x86 kernel version, an empty ANDROID_ID, or an SDK product
		// name.
		return isx86Port() || TextUtils.isEmpty(android_id)
				|| "google_sdk".equals(Build.PRODUCT)
				|| "sdk".equals(Build.PRODUCT);
		}

	boolean isx86Port() {
		String kernelVersion = System.getProperty("os.version");
		return kernelVersion != null && kernelVersion.contains("x86");
		}

	public void OpenWebWindow(String strURL, int x, int y, int width, int height)
		{
		// A null or empty URL closes the popup through the handler too, so it follows an earlier
		// open. Otherwise the geometry goes through a Bundle to the handler.
		if ((strURL == null) || (strURL.length() == 0))
			{
			// Posted to the handler so popupWebView is only touched on the main thread, in order
			// after any pending open.
			mHandler.post(new Runnable() {
				public void run() {
					if (popupWebView != null)
						{
						popupWebView.dismiss();
						popupWebView = null;
						}
					}
				});
			}
		else
			{
			Message msg = Message.obtain(mHandler, OPEN_WEBWINDOW, strURL);
			Bundle data = new Bundle();
			data.putInt("x", x);
			data.putInt("y", y);
			data.putInt("width", width);
			data.putInt("height", height);
			msg.setData(data);
			mHandler.sendMessage(msg);
			}
		}

	/**
	 * Shared by ShowPopupWebBrowser, the close Runnable and the WebViewClient callbacks, all of
	 * which run on the main thread.
	 */
	Dialog popupWebView;
	ProgressBar webbar;
	void ShowPopupWebBrowser(String strURL, Bundle pos)
		{
        // Only one popup is kept. A new open replaces the old one.
        if (popupWebView != null)
            popupWebView.dismiss();
        popupWebView= new Dialog(this){
			@Override
			protected void onStop() {
		        super.onStop();
			}
        };
        // Android requires window features to be requested before setContentView.
        popupWebView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout layout = new RelativeLayout(this);

        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.addView(prepareWebView(strURL));
        popupWebView.setContentView(layout);
        // 다이얼로그 사이즈 설정
        WindowManager.LayoutParams windowParams = popupWebView.getWindow().getAttributes() ;
        windowParams.width = pos.getInt("width");
        windowParams.height = pos.getInt("height");
        // With top-left gravity, x and y act as offsets from the top-left corner, and width and
        // height set the window size.
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = pos.getInt("x");
        windowParams.y = pos.getInt("y");

        popupWebView.getWindow().setAttributes(windowParams);
        popupWebView.show();
        
        // 로딩 프로그레스
        webbar = new ProgressBar(this);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rp.addRule(RelativeLayout.CENTER_VERTICAL);

        // Added after the WebView, so the spinner draws on top of the page until onPageFinished
        // hides it.
        layout.addView(webbar, rp);
        webbar.setVisibility(View.VISIBLE);
		}

	@SuppressLint("SetJavaScriptEnabled")
	WebView prepareWebView(String URL)
		{
		WebView webView = new WebView(this);
		webView.requestFocusFromTouch();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("vnd.youtube:")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
							"http://www.youtube.com/v/%s", url.substring("vnd.youtube:".length())))));
					return true;
					}
				else {
					webbar.setVisibility(View.VISIBLE);
					// The default returns false, so other links load inside this WebView while the
					// spinner shows.
					return super.shouldOverrideUrlLoading(view, url); // 새로운 url로 부드럽게 연결하는 메서드
					}
				}

			@Override
			public void onPageFinished(WebView webView, String url) {
				webbar.setVisibility(View.INVISIBLE);
				super.onPageFinished(webView, url);
				}
			});
		webView.loadUrl(URL);
		return webView;
		}
	}
