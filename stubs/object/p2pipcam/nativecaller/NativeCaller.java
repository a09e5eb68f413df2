/*
 * Stand-in camera: the Java face of the camera maker's P2P native library, which can't be had
 * here. Instead of reaching cameras over P2P it plays them in this process: each camera, by DID,
 * keeps its own RTSP and ONVIF settings from factory values on, and its SD card is a folder per
 * DID under the directory that the system property "p2pipcam.sdcard" names (by default
 * p2pipcam-sdcard under the temp directory). Like the native layer it answers by calling the
 * CallBack_* methods of the object registered with PPPPSetCallbackContext, from its own thread.
 */
package object.p2pipcam.nativecaller;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeCaller {
	// 参数类型：RTSP 与 ONVIF
	private static final int PARAM_RTSP = 57;
	private static final int PARAM_ONVIF = 64;

	/** What PPPPInitial was given; null while the P2P layer is not initialised. */
	static String server;
	/** The object whose CallBack_* methods hear the cameras' answers. */
	static Object callbackContext;
	static final Map<String, Camera> cameras = new HashMap<String, Camera>();
	// One thread, so answers arrive in the order the requests went out.
	private static final ExecutorService link = Executors.newSingleThreadExecutor();

	/** One camera's own state. */
	static class Camera {
		String rtspUser = "admin";
		String rtspPwd = "";
		int rtspPort = 554;
		int rtspEnable = 1;
		int onvifEnable = 0;
		int boots = 0;
	}

	private static synchronized Camera camera(String did) {
		Camera camera = cameras.get(did);
		if (camera == null) {
			camera = new Camera();
			cameras.put(did, camera);
		}
		return camera;
	}

	public static void PPPPInitial(String svr) {
		server = svr;
	}

	/** The stand-in cameras live in this process: there is no network to probe. */
	public static void PPPPNetworkDetect() {
	}

	public static void Free() {
		server = null;
	}

	public static void PPPPSetCallbackContext(Object object) {
		callbackContext = object;
	}

	public static void PPPPGetSystemParams(String did, int paramType) {
		Camera camera = camera(did);
		synchronized (camera) {
			if (paramType == PARAM_RTSP) {
				callBack("CallBack_RTSPParams", did, camera.rtspUser, camera.rtspPwd,
						camera.rtspEnable, camera.rtspPort);
			} else if (paramType == PARAM_ONVIF) {
				callBack("CallBack_OnvifParams", did, camera.onvifEnable);
			}
		}
	}

	/** A port outside 1..65535 is refused with result 0 and changes nothing. */
	public static void PPPPSettingRtsp(String did, String user, String pwd, int port, int enable) {
		Camera camera = camera(did);
		int result = 0;
		synchronized (camera) {
			if (port > 0 && port <= 65535) {
				camera.rtspUser = user;
				camera.rtspPwd = pwd;
				camera.rtspPort = port;
				camera.rtspEnable = enable;
				result = 1;
			}
		}
		callBack("CallBack_SetSystemParamsResult", did, PARAM_RTSP, result);
	}

	public static void PPPPSettingOnvif(String did, int enable) {
		Camera camera = camera(did);
		synchronized (camera) {
			camera.onvifEnable = enable;
		}
		callBack("CallBack_SetSystemParamsResult", did, PARAM_ONVIF, 1);
	}

	public static void PPPPRebootDevice(String did) {
		Camera camera = camera(did);
		synchronized (camera) {
			camera.boots++;
		}
	}

	/** Reports every file on the camera's SD card, all on one page; bEnd is 1 on the last. */
	public static void PPPPGetSDCardRecordFileList(String did, int pageIndex, int pageSize) {
		File card = new File(System.getProperty("p2pipcam.sdcard",
				new File(System.getProperty("java.io.tmpdir"), "p2pipcam-sdcard").getPath()), did);
		File[] files = card.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			callBack("CallBack_RecordFileSearchResult", did, files[i].getName(),
					(int) files[i].length(), 1, i == files.length - 1 ? 1 : 0);
		}
	}

	/** Calls the registered object's method of that name, as the native layer does through JNI. */
	private static void callBack(final String name, final Object... args) {
		final Object target = callbackContext;
		if (target == null) {
			return;
		}
		link.execute(new Runnable() {
			public void run() {
				for (Method method : target.getClass().getMethods()) {
					if (method.getName().equals(name)) {
						try {
							method.invoke(target, args);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
			}
		});
	}
}
