/*
 * SD card setting screen: the settingsdcard layout, titled with setting_sdcard.
 */
package hsl.p2p3518e5350.client;

public class SettingSDCardActivity extends CameraSettingActivity {
	public SettingSDCardActivity() {
		super(R.layout.settingsdcard, R.string.setting_sdcard);
	}
}
