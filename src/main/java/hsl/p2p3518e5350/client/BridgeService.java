/*
 * Relays camera answers from the native layer to whichever screen registered for them. onCreate
 * hands this service to NativeCaller as the callback context and onDestroy clears it, so the
 * callbacks reach it only while the service lives. The two listeners are static fields, one screen
 * per kind; setting a new one replaces the old, and while one is null the matching callbacks drop
 * the answer.
 */
package hsl.p2p3518e5350.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * Hears what the cameras answer. While it runs the native layer calls its CallBack_* methods,
 * from the native layer's own thread, and each passes the answer to the screen registered for it.
 */
public class BridgeService extends Service {
	/**
	 * Static, so screens register through the static setters without a reference to the service,
	 * one listener of each kind at a time.
	 */
	private static PlayBackTFInterface playBackTFInterface;
	private static ONVIF_RTSP_Interface onvifInterface;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind; screens reach the service only through the static
		// setters.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		NativeCaller.PPPPSetCallbackContext(this);
	}

	@Override
	public void onDestroy() {
		NativeCaller.PPPPSetCallbackContext(null);
		super.onDestroy();
	}

	public static void setPlayBackTFInterface(PlayBackTFInterface pi) {
		playBackTFInterface = pi;
	}

	public static void setOnvifInterface(ONVIF_RTSP_Interface oi) {
		onvifInterface = oi;
	}

	// 以下方法由底层回调
	public void CallBack_RecordFileSearchResult(String did, String filename, int size,
			int nPageCount, int bEnd) {
		if (playBackTFInterface != null) {
			playBackTFInterface.callBackRecordFileSearchResult(did, filename, size, nPageCount, bEnd);
		}
	}

	public void CallBack_RTSPParams(String did, String user, String pwd, int rtspenable, int port) {
		if (onvifInterface != null) {
			onvifInterface.callBackRTSPParams(did, user, pwd, rtspenable, port);
		}
	}

	public void CallBack_OnvifParams(String did, int onvifenable) {
		if (onvifInterface != null) {
			onvifInterface.callBackOnvifParams(did, onvifenable);
		}
	}

	public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
		if (onvifInterface != null) {
			onvifInterface.callBackSetSystemParamsResult(did, paramType, result);
		}
	}

	public interface PlayBackTFInterface {
		void callBackRecordFileSearchResult(String did, String filename, int size, int nPageCount,
				int bEnd);
	}

	public interface ONVIF_RTSP_Interface {
		void callBackRTSPParams(String did, String user, String pwd, int rtspenable, int port);

		void callBackOnvifParams(String did, int onvifenable);

		void callBackSetSystemParamsResult(String did, int paramType, int result);
	}
}
