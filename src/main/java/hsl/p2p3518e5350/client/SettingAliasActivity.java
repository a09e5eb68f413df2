/*
 * Alias setting screen: the setting_camera_alias layout and its title string.
 */
package hsl.p2p3518e5350.client;

public class SettingAliasActivity extends CameraSettingActivity {
	public SettingAliasActivity() {
		super(R.layout.setting_camera_alias, R.string.setting_camera_alias);
	}
}
