/*
 * Tests the ONVIF and RTSP screen, which SettingActivity opens for result. The screen loads the
 * camera's RTSP and ONVIF settings behind a spinner and saves both when OK is pressed, then shows
 * one toast and offers a restart. On confirmation it restarts the camera and finishes
 * SettingActivity with code 321. rtspOf reads the settings back through NativeCaller and the
 * bridge service's callback interface to check what the camera now holds.
 */
package hsl.p2p3518e5350.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import object.p2pipcam.nativecaller.CameraProbe;
import object.p2pipcam.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class SettingOnvifRtspTest {
	private ServiceController<BridgeService> bridge;
	private String did;

	@Before
	public void setUp() {
		bridge = Robolectric.buildService(BridgeService.class).create();
		// A new ID per test means each test starts from the camera's factory values; within one
		// test the values persist across openings of the screen.
		did = "ONVIF-" + System.nanoTime();
	}

	@After
	public void tearDown() {
		bridge.destroy();
	}

	/** Opens the screen as SettingActivity's ONVIF/RTSP button does, and waits for the form. */
	private SettingOnvifRtsp open(SettingActivity setting) {
		setting.findViewById(R.id.setting_onvif_rtsp).performClick();
		// The button starts the screen for result, so the intent is taken from SettingActivity's
		// shadow.
		Intent intent = shadowOf(setting).getNextStartedActivityForResult().intent;
		final SettingOnvifRtsp screen = Host.start(SettingOnvifRtsp.class, intent);
		// the spinner shows until both answers are in
		final ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
		Host.await(() -> !spinner.isShowing());
		return screen;
	}

	private SettingActivity setting() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
		intent.putExtra("cameraid", did);
		intent.putExtra("camera_name", "Garden");
		intent.putExtra("camera_type", 1);
		return Host.start(SettingActivity.class, intent);
	}

	private static boolean restartOffered() {
		// True once a dialog other than the spinner has become the latest.
		return !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	private static String text(SettingOnvifRtsp screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	/** Asks the camera for its RTSP settings as the app does, and returns them. */
	private List<Object> rtspOf(String did) {
		final List<Object> answer = new ArrayList<Object>();
		// The callback fills the list in order: user, password, RTSP enable and port, then the
		// ONVIF flag. The indices the tests read assume the RTSP answer arrives first.
		BridgeService.setOnvifInterface(new BridgeService.ONVIF_RTSP_Interface() {
			public void callBackRTSPParams(String d, String user, String pwd, int enable, int port) {
				answer.add(user);
				answer.add(pwd);
				answer.add(enable);
				answer.add(port);
			}

			public void callBackOnvifParams(String d, int onvifenable) {
				answer.add(onvifenable);
			}

			public void callBackSetSystemParamsResult(String d, int paramType, int result) {
			}
		});
		NativeCaller.PPPPGetSystemParams(did, 57);
		NativeCaller.PPPPGetSystemParams(did, 64);
		// Five entries means both answers are in.
		Host.await(() -> answer.size() == 5);
		return answer;
	}

	@Test
	public void changesTheCamerasSettingsAndRestartsIt() {
		SettingActivity setting = setting();
		SettingOnvifRtsp screen = open(setting);

		// the camera's factory values
		assertEquals("admin", text(screen, R.id.nas_rtsp_username_edt));
		assertEquals("", text(screen, R.id.nas_rtsp_pwd_edt));
		assertEquals("554", text(screen, R.id.nas_rtsp_port_edt));
		assertTrue(((CheckBox) screen.findViewById(R.id.cbx_rtsp_allow)).isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.cbx_onvif_open)).isChecked());

		((EditText) screen.findViewById(R.id.nas_rtsp_username_edt)).setText("viewer");
		((EditText) screen.findViewById(R.id.nas_rtsp_pwd_edt)).setText("s3cret");
		((EditText) screen.findViewById(R.id.nas_rtsp_port_edt)).setText("8554");
		// Each click flips its box, turning ONVIF on and RTSP off.
		screen.findViewById(R.id.cbx_onvif_open).performClick();
		screen.findViewById(R.id.cbx_rtsp_allow).performClick();
		screen.findViewById(R.id.nas_rtsp_ok).performClick();

		// both the RTSP and the ONVIF setting succeed: one toast and one restart dialog
		Host.await(SettingOnvifRtspTest::restartOffered);
		// Both settings succeed, but only one toast is shown.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(screen.getString(R.string.alias_setting_success), ShadowToast.getTextOfLatestToast());
		List<Object> held = rtspOf(did);
		assertEquals("viewer", held.get(0));
		assertEquals("s3cret", held.get(1));
		assertEquals(2, held.get(2));// RTSP off
		assertEquals(8554, held.get(3));
		assertEquals(1, held.get(4));// ONVIF on

		AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming restarts the camera once and closes both screens.
		restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.await(() -> setting.isFinishing());
		assertEquals(1, CameraProbe.boots(did));
		assertTrue(screen.isFinishing());
		// 321 is the result code that SettingActivity is expected to set after the restart.
		assertEquals(321, shadowOf(setting).getResultCode());
	}

	@Test
	public void refusedSettingShowsTheFailureAndEmptiedPortKeepsThePort() {
		SettingOnvifRtsp screen = open(setting());

		// an emptied port field leaves the port as it was
		((EditText) screen.findViewById(R.id.nas_rtsp_port_edt)).setText("");
		((EditText) screen.findViewById(R.id.nas_rtsp_username_edt)).setText("kept");
		// An empty port field leaves the port at 554, while the new user name is still saved.
		screen.findViewById(R.id.nas_rtsp_ok).performClick();
		Host.await(SettingOnvifRtspTest::restartOffered);
		List<Object> held = rtspOf(did);
		assertEquals("kept", held.get(0));
		assertEquals(554, held.get(3));

		// a port the camera refuses: result 0
		ShadowToast.reset();
		// A fresh screen reloads the form from the camera, and the toasts were cleared first so
		// the check below sees only this attempt's failure.
		screen = open(setting());
		((EditText) screen.findViewById(R.id.nas_rtsp_port_edt)).setText("70000");
		((EditText) screen.findViewById(R.id.nas_rtsp_username_edt)).setText("refused");
		// 70000 is above the largest TCP port, 65535, and the camera answers with result 0.
		screen.findViewById(R.id.nas_rtsp_ok).performClick();
		final String failure = screen.getString(R.string.alias_setting_failes);
		Host.await(() -> ShadowToast.showedToast(failure));
		held = rtspOf(did);
		assertEquals("kept", held.get(0));
		assertEquals(554, held.get(3));
		// A refused setting changes nothing: the user name and port stay as they were and no
		// restart happens.
		assertEquals(0, CameraProbe.boots(did));
	}
}
