/*
 * User setting screen: the settinguser layout, titled with setting_user.
 */
package hsl.p2p3518e5350.client;

public class SettingUserActivity extends CameraSettingActivity {
	public SettingUserActivity() {
		super(R.layout.settinguser, R.string.setting_user);
	}
}
