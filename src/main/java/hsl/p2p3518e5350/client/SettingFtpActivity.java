/*
 * FTP setting screen: the settingftp layout, titled with setting_ftp.
 */
package hsl.p2p3518e5350.client;

public class SettingFtpActivity extends CameraSettingActivity {
	public SettingFtpActivity() {
		super(R.layout.settingftp, R.string.setting_ftp);
	}
}
