/*
 * Shows the installed app's version code, read from PackageManager for this package, and closes on
 * back click. If the lookup throws, the stack trace is printed and the version field stays as the
 * layout left it.
 */
package hsl.p2p3518e5350.client;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class SoftVersionActivity extends Activity {
	private TextView tv_version_code;
	private TextView tv_soft_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_version);
		tv_version_code = (TextView) findViewById(R.id.tv_version_code);
		tv_soft_name = (TextView) findViewById(R.id.tv_soft_name);
		PackageManager pm = getPackageManager();
		PackageInfo info;
		try {
			// Flags 0 ask only for basic package info, which includes versionCode.
			info = pm.getPackageInfo(getPackageName(), 0);
			tv_version_code.setText(info.versionCode + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onBackClick(View v) {
		this.finish();
	}
}
