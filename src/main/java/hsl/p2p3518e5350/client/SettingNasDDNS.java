/*
 * DDNS setting screen: the setting_nas_ddns layout, titled with setting_ddns.
 */
package hsl.p2p3518e5350.client;

public class SettingNasDDNS extends CameraSettingActivity {
	public SettingNasDDNS() {
		super(R.layout.setting_nas_ddns, R.string.setting_ddns);
	}
}
