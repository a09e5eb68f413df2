/*
 * Lists the app's cameras from the shared SystemValue.arrayList through CameraListAdapter, and on
 * a tap starts CloudViewItemActivity with that camera's DID and name as "did" and "name". onResume
 * refreshes the list so cameras added while the tab was away appear.
 */
package hsl.p2p3518e5350.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import object.p2pipcam.adapter.CameraListAdapter;
import object.p2pipcam.bean.CameraParamsBean;
import object.p2pipcam.system.SystemValue;

/**
 * The cloud tab: tapping a camera lists its alarms, snapshots and recordings.
 */
public class CloudViewActivity extends Activity implements AdapterView.OnItemClickListener {
	private CameraListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_view_layout);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new CameraListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes SystemValue.arrayList directly, which holds because the adapter
		// reads the same list in the same order.
		CameraParamsBean camera = SystemValue.arrayList.get(position);
		Intent intent = new Intent(this, CloudViewItemActivity.class);
		intent.putExtra("did", camera.getDid());
		intent.putExtra("name", camera.getName());
		startActivity(intent);
	}
}
