/*
 * Mail setting screen: the settingmail layout, titled with setting_mail.
 */
package hsl.p2p3518e5350.client;

public class SettingMailActivity extends CameraSettingActivity {
	public SettingMailActivity() {
		super(R.layout.settingmail, R.string.setting_mail);
	}
}
