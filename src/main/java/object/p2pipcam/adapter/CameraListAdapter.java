/*
 * Adapts the shared SystemValue.arrayList to a list view, one camera_list_item row per camera
 * showing its name and DID. It holds no copy, so count and items follow the list as it is at each
 * call; after the list changes, callers call notifyDataSetChanged, as the camera and cloud tabs do
 * on resume.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hsl.p2p3518e5350.client.R;
import object.p2pipcam.bean.CameraParamsBean;
import object.p2pipcam.system.SystemValue;

/**
 * The app's cameras, by name and DID.
 */
public class CameraListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public CameraListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return SystemValue.arrayList.size();
	}

	@Override
	public CameraParamsBean getItem(int position) {
		return SystemValue.arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.camera_list_item, parent, false);
		}
		CameraParamsBean camera = getItem(position);
		((TextView) convertView.findViewById(R.id.cameraDevName)).setText(camera.getName());
		((TextView) convertView.findViewById(R.id.cameraDevID)).setText(camera.getDid());
		return convertView;
	}
}
