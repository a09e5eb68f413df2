/*
 * Adds a camera from a DID, a name and a device type chosen on a second screen. The type index
 * goes to DeviceTypeSelectActivity as "select_pos" and comes back as "postion" with result code
 * 20, where it indexes TYPE_NAMES for the label. On OK both texts are trimmed and must be
 * non-empty; the camera is then written to the database and appended to the shared
 * SystemValue.arrayList before the screen closes.
 */
package hsl.p2p3518e5350.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import object.p2pipcam.bean.CameraParamsBean;
import object.p2pipcam.system.SystemValue;
import object.p2pipcam.utils.DataBaseHelper;

/**
 * Adds a camera: its DID, name and device type.
 */
public class AddCameraActivity extends BaseActivity implements View.OnClickListener {
	// 与 DeviceTypeSelectActivity 的列表顺序一致
	private static final int[] TYPE_NAMES = { R.string.type_camera_str, R.string.type_wvr_str,
			R.string.type_switch_str };

	private EditText editDid, editName;
	private TextView tvType;
	/**
	 * Index into TYPE_NAMES, 0 until a type is chosen, and stored as the camera's type.
	 */
	private int cameraType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_camera);
		editDid = (EditText) findViewById(R.id.add_edit_camera_id);
		editName = (EditText) findViewById(R.id.add_edit_camera_name);
		tvType = (TextView) findViewById(R.id.add_edit_dev_type);
		tvType.setText(TYPE_NAMES[cameraType]);
		findViewById(R.id.select_device_type).setOnClickListener(this);
		findViewById(R.id.camera_add_ok_btn).setOnClickListener(this);
		findViewById(R.id.camera_add_back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_device_type:
			Intent intent = new Intent(this, DeviceTypeSelectActivity.class);
			intent.putExtra("select_pos", cameraType);
			startActivityForResult(intent, 1);
			break;
		case R.id.camera_add_ok_btn:
			addCamera();
			break;
		case R.id.camera_add_back_btn:
			finish();
			break;
		}
	}

	private void addCamera() {
		String did = editDid.getText().toString().trim();
		String name = editName.getText().toString().trim();
		if (did.length() == 0) {
			showToast(R.string.input_camera_id);
			return;
		}
		if (name.length() == 0) {
			showToast(R.string.input_camera_name);
			return;
		}
		// Both the database and the in-memory list are updated, so the camera tab shows the new
		// camera on resume without rereading the database.
		DataBaseHelper.getInstance(this).addCamera(did, name, cameraType);
		SystemValue.arrayList.add(new CameraParamsBean(did, name, cameraType));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code or a null intent leaves the chosen type as it was.
		if (resultCode == 20 && data != null) {
			cameraType = data.getIntExtra("postion", 0);
			tvType.setText(TYPE_NAMES[cameraType]);
		}
	}
}
