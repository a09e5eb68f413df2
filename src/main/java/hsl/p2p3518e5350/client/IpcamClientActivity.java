/*
 * Loads the app's cameras from the database into the shared SystemValue.arrayList when the tab is
 * created, and shows that list through CameraListAdapter. A tap passes the camera's DID, name and
 * type to SettingActivity as "cameraid", "camera_name" and "camera_type"; the add button opens
 * AddCameraActivity, which appends to the same list.
 */
package hsl.p2p3518e5350.client;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import object.p2pipcam.adapter.CameraListAdapter;
import object.p2pipcam.bean.CameraParamsBean;
import object.p2pipcam.system.SystemValue;
import object.p2pipcam.utils.DataBaseHelper;

/**
 * The camera tab: the app's cameras. Tapping one opens its settings; the add button opens the add
 * screen.
 */
public class IpcamClientActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private CameraListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipcamclient);

		// 从数据库读取摄像头列表
		SystemValue.arrayList.clear();
		Cursor cursor = DataBaseHelper.getInstance(this).queryAllCamera();
		// Rows come in id order, the order they were added, so list positions follow insertion
		// order.
		while (cursor.moveToNext()) {
			SystemValue.arrayList.add(new CameraParamsBean(
					cursor.getString(cursor.getColumnIndex("did")),
					cursor.getString(cursor.getColumnIndex("name")),
					cursor.getInt(cursor.getColumnIndex("type"))));
		}
		cursor.close();

		ListView listView = (ListView) findViewById(R.id.listviewCamera);
		adapter = new CameraListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.index_add).setOnClickListener(this);
	}

	/** A camera added meanwhile shows when the tab is back in front. */
	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only the add button has this listener, so any click here means add.
		startActivity(new Intent(this, AddCameraActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CameraParamsBean camera = SystemValue.arrayList.get(position);
		Intent intent = new Intent(this, SettingActivity.class);
		intent.putExtra("cameraid", camera.getDid());
		intent.putExtra("camera_name", camera.getName());
		intent.putExtra("camera_type", camera.getType());
		startActivity(intent);
	}
}
