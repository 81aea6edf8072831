/*
 * Drives MainActivity by hand from the calls given in the system property "calls", separated by
 * semicolons. Each call either answers the last started activity with a result, or is matched by
 * name and by word count against the activity's public methods through reflection, with its words
 * turned into booleans, integers or strings. After each call the main looper is drained, and
 * report() prints only what is new since the last call: Unity lines, started intents, a toast, and
 * dialogs that opened or closed.
 */
package velnerel.game.wcc.Google;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import velnerel.lib.MSUriReciever;

/**
 * The start: Android's part, played by Robolectric. It launches MainActivity, then makes the calls in
 * -Dcalls as the Unity script does ("MakeMoney 0; ShowBanner true; answer OK content://..."), and
 * prints after each what the engine received, the activity started, and the dialog or toast showing
 * or closed. "" stands for an empty argument.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	private MainActivity activity;
	/**
	 * The most recently popped started intent, which answer delivers its result to.
	 */
	private Intent lastStarted;
	/**
	 * How many Unity lines and toasts were already printed, so report() prints only the newer
	 * ones.
	 */
	private int unityLines, toasts;
	/**
	 * The dialog that was showing at the last report, used to notice it closing and to avoid
	 * printing it twice.
	 */
	private Dialog shownDialog;

	@Test
	public void run() throws Exception
	{
		// The framework reads Robolectric's clock, which starts at 1970: set it to the real time.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("started " + activity.getLocalClassName());
		// An unset property gives one empty call, which is skipped below.
		for (String call : System.getProperty("calls", "").split(";"))
		{
			String[] words = call.trim().split("\\s+");
			// Blank entries, such as the one after a trailing semicolon, are skipped.
			if (words[0].isEmpty())
				continue;
			System.out.println("> " + call.trim());
			if (words[0].equals("answer"))
				answer(words);
			else
				call(words);
			// Posted work must run before report() can see its effects.
			shadowOf(Looper.getMainLooper()).idle();
			report();
		}
	}

	private void answer(String[] words)
	{
		if (lastStarted == null)
		{
			System.out.println("  nothing waits for a result");
			return;
		}
		Intent data = words.length > 2 ? new Intent().setData(Uri.parse(words[2])) : null;
		shadowOf(activity).receiveResult(lastStarted, "OK".equals(words[1]) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
	}

	private void call(String[] words) throws IllegalAccessException
	{
		// getMethods also lists inherited public methods, and same-named overloads are tried in
		// turn until one accepts the words.
		for (Method method : activity.getClass().getMethods())
		{
			if (!method.getName().equals(words[0]))
				continue;
			List<Object> args = new ArrayList<Object>();
			int word = 1;
			for (Class<?> type : method.getParameterTypes())
				if (type == MSUriReciever.class)
					args.add((MSUriReciever) uri -> System.out.println("  receiver got " + uri));
				else if (word < words.length)
				{
					// A word written as "" becomes an empty string.
					String value = words[word++].replace("\"\"", "");
					// A word is typed by its form alone, so a word like 12 becomes an Integer even
					// where a String is wanted; invoke then throws IllegalArgumentException and
					// this method is skipped.
					args.add(value.matches("true|false") ? Boolean.valueOf(value) : value.matches("-?\\d+") ? Integer.valueOf(value) : value);
				}
				else
					word = words.length + 1;
			// Only a method that uses exactly all the words is invoked; too few or too many both
			// skip it.
			if (word != words.length)
				continue;
			try
			{
				Object result = method.invoke(activity, args.toArray());
				if (method.getReturnType() != void.class)
					System.out.println("  returned " + result);
				return;
			}
			catch (IllegalArgumentException e)
			{
				// The argument types did not fit, so the next method with the same name is tried.
				continue;
			}
			catch (InvocationTargetException e)
			{
				// An exception thrown by the method itself is printed and ends this call.
				System.out.println("  threw " + e.getCause());
				return;
			}
		}
		// Reached when no method of that name accepted these words.
		System.out.println("  no public method " + words[0] + " takes " + (words.length - 1) + " such arguments");
	}

	private void report()
	{
		List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
		for (; unityLines < unity.size(); unityLines++)
			System.out.println("  Unity got: " + unity.get(unityLines).msg);
		// Pops every started intent, and the last one popped becomes lastStarted for a later
		// answer.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; lastStarted = started)
		{
			System.out.println("  started: action " + started.getAction() + ", data " + started.getData() + ", type " + started.getType());
			if (started.getExtras() != null)
				for (String key : started.getExtras().keySet())
					System.out.println("    extra " + key + " = " + started.getExtras().get(key));
		}
		// Only the latest toast's text is printed, even if several were shown since the last
		// report.
		if (ShadowToast.shownToastCount() > toasts)
		{
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		// The dialog seen at the last report has since been dismissed.
		if (shownDialog != null && !shownDialog.isShowing())
			System.out.println("  dialog closed");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog != shownDialog)
		{
			// Anonymous dialog subclasses have an empty simple name, so they are named by their
			// superclass.
			System.out.println("  dialog: " + (dialog.getClass().isAnonymousClass() ? dialog.getClass().getSuperclass() : dialog.getClass()).getSimpleName());
			if (dialog instanceof AlertDialog)
			{
				System.out.println("    title " + shadowOf((AlertDialog) dialog).getTitle() + ", message " + shadowOf((AlertDialog) dialog).getMessage());
				for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL})
				{
					Button button = ((AlertDialog) dialog).getButton(which);
					// Hidden or absent buttons are not listed.
					if (button != null && button.getVisibility() == Button.VISIBLE)
						System.out.println("    button " + button.getText());
				}
			}
		}
		// Only a showing dialog is remembered, so a dialog closing and a new one opening are each
		// reported once.
		shownDialog = dialog != null && dialog.isShowing() ? dialog : null;
	}
}
