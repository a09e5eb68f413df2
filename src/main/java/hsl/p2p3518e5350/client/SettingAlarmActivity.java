/*
 * Alarm setting screen: the settingalarm layout, titled with setting_alerm.
 */
package hsl.p2p3518e5350.client;

public class SettingAlarmActivity extends CameraSettingActivity {
	public SettingAlarmActivity() {
		super(R.layout.settingalarm, R.string.setting_alerm);
	}
}
