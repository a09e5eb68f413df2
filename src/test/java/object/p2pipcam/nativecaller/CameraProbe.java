package object.p2pipcam.nativecaller;

/**
 * Test helper: reads the stand-in camera's state that the app has no call for.
 */
public class CameraProbe {
	public static String server() {
		return NativeCaller.server;
	}

	public static Object callbackContext() {
		return NativeCaller.callbackContext;
	}

	public static int boots(String did) {
		NativeCaller.Camera camera = NativeCaller.cameras.get(did);
		return camera == null ? 0 : camera.boots;
	}
}
