/*
 * Tests the settings menu of one camera. open() adds a type 1 camera and reaches SettingActivity
 * through that camera's row in the camera tab; the tests then press each menu button and check the
 * intent or screen it starts. It also checks that the AP screen lists the Wi-Fi networks held in
 * the phone's scan results, and that FileHelper's log folder and mount check follow the external
 * storage state.
 */
package hsl.p2p3518e5350.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import object.p2pipcam.utils.DataBaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private static final String DID = "WVR-000001";

	@After
	public void tearDown() {
		Host.reset();
	}

	/** Opens the settings of the camera from its row in the camera tab. */
	private static SettingActivity open() {
		// Resets first so the new camera is the only one and sits at row 0.
		Host.reset();
		DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).addCamera(DID, "Door", 1);
		IpcamClientActivity tab = (IpcamClientActivity) Host.launch(true).get()
				.getLocalActivityManager().getCurrentActivity();
		shadowOf((ListView) tab.findViewById(R.id.listviewCamera)).performItemClick(0);
		return Host.startNext(SettingActivity.class);
	}

	private static String title(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void menuOpensEachScreenForTheCamera() {
		SettingActivity setting = open();
		// The title is the camera name, two spaces, then the setting string.
		assertEquals("Door  " + setting.getString(R.string.setting), title(setting, R.id.tv_camera_setting));
		assertEquals(View.VISIBLE, setting.findViewById(R.id.camera_3518e_option).getVisibility());

		Object[][] buttons = { { R.id.setting_wifi, SettingWifiActivity.class },
				{ R.id.setting_use, SettingUserActivity.class },
				{ R.id.setting_alerm, SettingAlarmActivity.class },
				{ R.id.setting_mail, SettingMailActivity.class },
				{ R.id.setting_ftp, SettingFtpActivity.class },
				{ R.id.setting_sdcard, SettingSDCardActivity.class },
				{ R.id.setting_time, SettingDateActivity.class },
				{ R.id.setting_ap, SettingApWifiActivity.class },
				{ R.id.setting_camera_alias, SettingAliasActivity.class },
				{ R.id.setting_onvif_rtsp, SettingOnvifRtsp.class },
				{ R.id.setting_ddns, SettingNasDDNS.class } };
		// Each button must pass the camera's ID and name. The type goes only to the alarm and SD
		// card screens; -1, the default given to getIntExtra, means the extra is absent.
		for (Object[] button : buttons) {
			setting.findViewById((Integer) button[0]).performClick();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Class<?> target = (Class<?>) button[1];
			assertEquals(target.getName(), intent.getComponent().getClassName());
			assertEquals(DID, intent.getStringExtra("cameraid"));
			assertEquals("Door", intent.getStringExtra("camera_name"));
			boolean typed = target == SettingAlarmActivity.class || target == SettingSDCardActivity.class;
			assertEquals(typed ? 1 : -1, intent.getIntExtra("camera_type", -1));
		}

		// Back finishes the menu itself.
		setting.findViewById(R.id.back).performClick();
		assertTrue(setting.isFinishing());
	}

	@Test
	public void eachSettingScreenNamesTheCameraAndBackClosesIt() {
		SettingActivity setting = open();
		Object[][] screens = { { R.id.setting_wifi, SettingWifiActivity.class, R.string.setting_wifi },
				{ R.id.setting_use, SettingUserActivity.class, R.string.setting_user },
				{ R.id.setting_alerm, SettingAlarmActivity.class, R.string.setting_alerm },
				{ R.id.setting_mail, SettingMailActivity.class, R.string.setting_mail },
				{ R.id.setting_ftp, SettingFtpActivity.class, R.string.setting_ftp },
				{ R.id.setting_sdcard, SettingSDCardActivity.class, R.string.setting_sdcard },
				{ R.id.setting_time, SettingDateActivity.class, R.string.setting_time },
				{ R.id.setting_camera_alias, SettingAliasActivity.class, R.string.setting_camera_alias },
				{ R.id.setting_ddns, SettingNasDDNS.class, R.string.setting_ddns } };
		// Each screen is started from the recorded intent, checked for the camera name in its
		// title and closed with its own back button before the next button is pressed.
		for (Object[] row : screens) {
			setting.findViewById((Integer) row[0]).performClick();
			@SuppressWarnings("unchecked")
			Activity screen = Host.startNext((Class<? extends Activity>) row[1]);
			assertEquals("Door  " + screen.getString((Integer) row[2]), title(screen, R.id.tv_title));
			screen.findViewById(R.id.back).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	private static ScanResult network(String ssid) {
		// Only the SSID is set, and the list is expected to show the network by that name.
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		return result;
	}

	private static ListView apList(SettingActivity setting) {
		// Opens a new AP screen on each call, so it reads the scan results current at that moment.
		setting.findViewById(R.id.setting_ap).performClick();
		return (ListView) Host.startNext(SettingApWifiActivity.class).findViewById(R.id.wifi_listview);
	}

	@Test
	public void apListsTheWifiNetworksThePhoneSees() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(network("Home"), network("Cafe")));
		ListView list = apList(open());
		assertEquals(2, list.getAdapter().getCount());
		String[] names = { "Home", "Cafe" };
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.wifi_name)).getText().toString());
			assertTrue(row.findViewById(R.id.wifi_image) != null);
		}

		// Null scan results must give an empty list rather than an error.
		shadowOf(wifi).setScanResults(null);
		assertEquals(0, apList(open()).getAdapter().getCount());
	}

	@Test
	public void fileHelperMakesTheLogFolderAndFollowsTheStorageState() {
		// isSDCardMounted reads the state on each call, as the unmounted check below shows. While
		// storage is mounted, the log root must exist and end in ipCamera/Log/.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(FileHelper.isSDCardMounted());
		assertTrue(new File(FileHelper.log_root).isDirectory());
		assertTrue(FileHelper.log_root.endsWith("/ipCamera/Log/"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(FileHelper.isSDCardMounted());
	}
}
