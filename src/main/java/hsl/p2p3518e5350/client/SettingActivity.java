/*
 * Shows the settings menu for one camera and opens a separate activity for each setting. onCreate
 * reads the camera id, name and type from the launching intent before finding views, because the
 * type decides whether the 3518e option group is forced visible. Each button forwards the id and
 * name to its settings screen, plus the type for alarm and SD card. A "myback" receiver,
 * registered once in onStart and removed in onDestroy, sets result 321 and finishes this screen.
 */
package hsl.p2p3518e5350.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled from the launching intent by getDataFromOther.
	 */
	private String cameraName, strDID;
	private int cameraType;

	private Button buttonAlarm, buttonUser, buttonWifi, buttonMail, buttonFtp,
			buttonSd, buttonTime, buttonAp, buttonAlias, onvif_rtsp_btn,
			buttonDdns;
	private LinearLayout ll3518e;
	private TextView tvCameraName;
	/**
	 * Null until the first onStart. The null check there stops later onStart calls, such as
	 * returning from a sub-screen, from registering a second receiver.
	 */
	private MyBackBrod myBackBrod = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findView, which reads cameraType. requestWindowFeature must come before
		// setContentView, or Android throws.
		getDataFromOther();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);

		findView();

		// A missing camera_name extra is null and shows as "null" in the title.
		tvCameraName.setText(cameraName + "  "
				+ getResources().getString(R.string.setting));

	}

	/**
	 * Closes without setting a result, so the caller gets the default cancelled result.
	 */
	public void onBackClick(View v) {
		finish();
	}

	protected void onStart() {
		super.onStart();

		if (myBackBrod == null) {
			myBackBrod = new MyBackBrod();
			IntentFilter filter = new IntentFilter();
			filter.addAction("myback");
			registerReceiver(myBackBrod, filter);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	private class MyBackBrod extends BroadcastReceiver {
		public void onReceive(Context c, Intent i) {
			String action = i.getAction();
			if ("myback".equals(action)) {
				// Result 321 marks a close caused by this broadcast; onBackClick leaves the
				// default result.
				SettingActivity.this.setResult(321);
				finish();
			}
		}
	}

	private void getDataFromOther() {
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent.
		cameraType = intent.getIntExtra("camera_type", 0);
		strDID = intent.getStringExtra("cameraid");
		cameraName = intent.getStringExtra("camera_name");
	}

	private void findView() {
		tvCameraName = (TextView) findViewById(R.id.tv_camera_setting);

		buttonWifi = (Button) findViewById(R.id.setting_wifi);
		buttonAp = (Button) findViewById(R.id.setting_ap);
		buttonAlias = (Button) findViewById(R.id.setting_camera_alias);
		onvif_rtsp_btn = (Button) findViewById(R.id.setting_onvif_rtsp);
		buttonDdns = (Button) findViewById(R.id.setting_ddns);
		buttonAp.setOnClickListener(this);
		buttonAlias.setOnClickListener(this);
		onvif_rtsp_btn.setOnClickListener(this);
		buttonDdns.setOnClickListener(this);

		ll3518e = (LinearLayout) findViewById(R.id.camera_3518e_option);

		// Only type 1 forces the group visible; any other type leaves it as the layout declares.
		if (cameraType == 1) {
			ll3518e.setVisibility(View.VISIBLE);
		}

		buttonAlarm = (Button) findViewById(R.id.setting_alerm);
		buttonUser = (Button) findViewById(R.id.setting_use);
		buttonMail = (Button) findViewById(R.id.setting_mail);
		buttonFtp = (Button) findViewById(R.id.setting_ftp);
		buttonSd = (Button) findViewById(R.id.setting_sdcard);
		buttonTime = (Button) findViewById(R.id.setting_time);

		buttonWifi.setOnClickListener(this);
		buttonUser.setOnClickListener(this);
		buttonTime.setOnClickListener(this);
		buttonAlarm.setOnClickListener(this);
		buttonMail.setOnClickListener(this);
		buttonFtp.setOnClickListener(this);
		buttonSd.setOnClickListener(this);

	}

	/**
	 * Every settings button is routed here by view id, and each case opens one screen with the
	 * same cameraid and camera_name extras.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setting_wifi:
			Intent intent = new Intent(this, SettingWifiActivity.class);
			intent.putExtra("cameraid", strDID);
			intent.putExtra("camera_name", cameraName);
			startActivity(intent);
			break;
		case R.id.setting_ftp:
			Intent intent5 = new Intent(this, SettingFtpActivity.class);
			intent5.putExtra("cameraid", strDID);
			intent5.putExtra("camera_name", cameraName);
			startActivity(intent5);
			break;
		case R.id.setting_use:
			Intent intent1 = new Intent(this, SettingUserActivity.class);
			intent1.putExtra("cameraid", strDID);
			intent1.putExtra("camera_name", cameraName);
			startActivity(intent1);
			break;
		case R.id.setting_alerm:
			Intent intent2 = new Intent(this, SettingAlarmActivity.class);
			intent2.putExtra("cameraid", strDID);
			intent2.putExtra("camera_type", cameraType);
			intent2.putExtra("camera_name", cameraName);
			startActivity(intent2);
			break;
		case R.id.setting_mail:
			Intent intent4 = new Intent(this, SettingMailActivity.class);
			intent4.putExtra("cameraid", strDID);
			intent4.putExtra("camera_name", cameraName);
			startActivity(intent4);
			break;
		case R.id.setting_sdcard:
			Intent intent6 = new Intent(this, SettingSDCardActivity.class);
			intent6.putExtra("cameraid", strDID);
			intent6.putExtra("camera_type", cameraType);
			intent6.putExtra("camera_name", cameraName);
			startActivity(intent6);
			break;
		case R.id.setting_ap:
			Intent intent7 = new Intent(this, SettingApWifiActivity.class);
			intent7.putExtra("cameraid", strDID);
			intent7.putExtra("camera_name", cameraName);
			startActivity(intent7);
			break;
		case R.id.setting_onvif_rtsp:
			Intent intent11 = new Intent(this, SettingOnvifRtsp.class);
			intent11.putExtra("cameraid", strDID);
			intent11.putExtra("camera_name", cameraName);
			// The only screen started for a result, with request code 131.
			startActivityForResult(intent11, 131);
			break;
		case R.id.setting_ddns:
			Intent intent10 = new Intent(this, SettingNasDDNS.class);
			intent10.putExtra("cameraid", strDID);
			intent10.putExtra("camera_name", cameraName);
			startActivity(intent10);
			break;
		case R.id.setting_camera_alias:
			Intent intent8 = new Intent(this, SettingAliasActivity.class);
			intent8.putExtra("cameraid", strDID);
			intent8.putExtra("camera_name", cameraName);
			startActivity(intent8);
			break;
		case R.id.setting_time:
			Intent intent3 = new Intent(this, SettingDateActivity.class);
			intent3.putExtra("cameraid", strDID);
			intent3.putExtra("camera_name", cameraName);
			startActivity(intent3);
			break;
		}

	}
	
	/**
	 * Unregisters only if onStart created the receiver, matching the single registration made
	 * there.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (myBackBrod != null) {
			unregisterReceiver(myBackBrod);
		}
	}

}
