/*
 * Base of the per-camera setting screens: each subclass passes a layout and a setting-name string,
 * and onCreate shows that layout without a title bar, filling R.id.tv_title with the "camera_name"
 * extra, two spaces and the setting name.
 */
package hsl.p2p3518e5350.client;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * One of a camera's setting screens: its title names the camera and the setting.
 */
public abstract class CameraSettingActivity extends BaseActivity {
	private final int layoutId;
	private final int settingNameId;

	protected CameraSettingActivity(int layoutId, int settingNameId) {
		this.layoutId = layoutId;
		this.settingNameId = settingNameId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getIntent().getStringExtra("camera_name") + "  " + getString(settingNameId));
	}

	public void onBackClick(View v) {
		finish();
	}
}
