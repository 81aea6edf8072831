// Stand-in for the Unity engine's player view: the game itself is not rebuilt. It is the focused
// content view, writes the messages the app sends to the engine, and each call it gets, to the log.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	public UnityPlayer(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/** Where the engine receives the app's answers: the game object, its method and the argument. */
	public static void UnitySendMessage(String strObject, String strMethod, String strArg)
	{
		// Only logs, where Unity would call the method on the named game object.
		Log.i("Unity", strObject + " " + strMethod + " " + strArg);
	}

	public boolean injectEvent(InputEvent event)
	{
		Log.d("UnityPlayer", "injectEvent " + event);
		// Always true, whether or not anything used the event.
		return true;
	}

	public void pause() { Log.d("UnityPlayer", "pause"); }

	public void resume() { Log.d("UnityPlayer", "resume"); }

	public void quit() { Log.d("UnityPlayer", "quit"); }

	public void configurationChanged(Configuration config) { Log.d("UnityPlayer", "configurationChanged " + config.orientation); }

	public void windowFocusChanged(boolean hasFocus) { Log.d("UnityPlayer", "windowFocusChanged " + hasFocus); }
}
