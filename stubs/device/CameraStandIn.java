// Stand-in for the device camera, which is not rebuilt: it hands the QR scan screen (Add_erweima)
// the picture that is "in front of the lens". A test (or any caller) puts one there with setPicture.
package device;

import android.graphics.Bitmap;

public class CameraStandIn {
	private static Bitmap picture;

	/** The picture the camera sees from now on; null = nothing in view. */
	public static synchronized void setPicture(Bitmap bitmap) {
		picture = bitmap;
	}

	/** One frame: the current picture, or null when nothing is in view. */
	public static synchronized Bitmap takePicture() {
		return picture;
	}
}
