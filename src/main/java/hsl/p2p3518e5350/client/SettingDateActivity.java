/*
 * Time setting screen: the settingdate layout, titled with setting_time.
 */
package hsl.p2p3518e5350.client;

public class SettingDateActivity extends CameraSettingActivity {
	public SettingDateActivity() {
		super(R.layout.settingdate, R.string.setting_time);
	}
}
