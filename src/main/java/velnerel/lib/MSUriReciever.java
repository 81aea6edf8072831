/*
 * Callback through which the picture pick and capture calls hand back an image Uri.
 */
package velnerel.lib;

import android.net.Uri;

/**
 * Handed in by the caller of openGallery and takePicture: it gets the picked or captured image's Uri,
 * or null for a cancelled capture.
 */
public interface MSUriReciever
{
	void onReceive(Uri uri);
}
