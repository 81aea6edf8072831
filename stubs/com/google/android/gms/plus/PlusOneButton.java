// Stand-in for the +1 button: an empty view that logs the address it is set up with.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class PlusOneButton extends View
{
	public static final int ANNOTATION_INLINE = 2;

	public PlusOneButton(Context context) { super(context); }

	public void setAnnotation(int annotation) {}

	public void setSize(int size) {}

	/**
	 * Only logs; the real button sets itself up for this address.
	 */
	public void initialize(String url, int activityRequestCode) { Log.d("PlusOneButton", "initialize " + url); }
}
