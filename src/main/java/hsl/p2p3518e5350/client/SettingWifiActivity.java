/*
 * Wi-Fi setting screen: the settingwifi layout, titled with setting_wifi.
 */
package hsl.p2p3518e5350.client;

public class SettingWifiActivity extends CameraSettingActivity {
	public SettingWifiActivity() {
		super(R.layout.settingwifi, R.string.setting_wifi);
	}
}
