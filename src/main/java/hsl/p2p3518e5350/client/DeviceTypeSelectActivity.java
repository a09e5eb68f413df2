/*
 * Offers a fixed list of three device types (camera, WVR, switch) and returns the tapped one to
 * the caller. The caller's "select_pos" extra marks the current choice by showing that row's image
 * view. Tapping a row finishes with result code 20 and the row index in the "postion" extra.
 */
package hsl.p2p3518e5350.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class DeviceTypeSelectActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private ListView list_device_type;

	/**
	 * Index of the preselected row; it defaults to 0, so the first row is marked when no extra is
	 * given.
	 */
	private int select_pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_select_type);
		list_device_type = (ListView) findViewById(R.id.list_device_type);

		list_device_type.setAdapter(new MyAdapter());
		list_device_type.setOnItemClickListener(this);
		
		if(this.getIntent() != null)
			select_pos = this.getIntent().getIntExtra("select_pos", 0);
	}

	public void onBackClick(View v) {
		finish();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is fixed at three, matching the three branches in getView.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused, and the marker's visibility is set on every call so a
			// recycled row never keeps an old mark.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						DeviceTypeSelectActivity.this).inflate(
						R.layout.device_type_item, null);
			}

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.type_icon);
			TextView textView = (TextView) convertView
					.findViewById(R.id.type_name);
			
			if(select_pos == position) {
				convertView.findViewById(R.id.image).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.image).setVisibility(View.GONE);
			}

			// Any position other than 0 or 1 shows the switch type.
			if (position == 0) {
				imageView.setImageResource(R.drawable.index_icon_ipc);
				textView.setText(R.string.type_camera_str);
			} else if (position == 1) {
				imageView.setImageResource(R.drawable.index_icon_wvr);
				textView.setText(R.string.type_wvr_str);
			} else {
				imageView.setImageResource(R.drawable.index_icon_switch);
				textView.setText(R.string.type_switch_str);
			}

			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The key is spelled "postion", and the caller must read that same key.
		intent.putExtra("postion", position);
		DeviceTypeSelectActivity.this.setResult(20, intent);
		finish();
	}
	

}
