/*
 * Lists the SSIDs of the Wi-Fi networks found in the device's latest scan. During creation, the
 * activity copies WifiManager's cached scan results into the list behind the adapter, then tells
 * the adapter to redraw. The code starts no new scan, so the list shows whatever results the
 * system already holds. If there are no results, the list stays empty.
 */
package hsl.p2p3518e5350.client;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SettingApWifiActivity extends BaseActivity {

	private ListView wifiView;
	private WifiAdapter wifiAdapter;
	/**
	 * The adapter is built on this same list, so adding items here changes what the ListView
	 * shows.
	 */
	private List<ScanResult> listData = new ArrayList<ScanResult>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_apwifi_screen);
		initViews();
	}


	private void initViews() {
		wifiView = (ListView) findViewById(R.id.wifi_listview);
		wifiAdapter = new WifiAdapter(this, listData);
		wifiView.setAdapter(wifiAdapter);
		// 手机扫描到的WiFi网络
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {// 没有扫描结果时列表为空
			listData.addAll(results);
		}
		// This call is needed because the items were added to the list directly, not through the
		// adapter's add methods.
		wifiAdapter.notifyDataSetChanged();
	}
	
	
	private class WifiAdapter extends ArrayAdapter<ScanResult> {

		private LayoutInflater inflater;

		public WifiAdapter(Context context, List<ScanResult> objects) {
			// The resource id is 0 because getView always inflates its own row layout, so the base
			// class never creates a row view itself.
			super(context, 0, objects);
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WifiHolder holder;
			// Rows are recycled. A new row is inflated and given a holder only when no old view is
			// offered; otherwise the holder kept in the tag avoids repeating the findViewById
			// lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.settingwifi_list_item, parent, false);
				holder = new WifiHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (WifiHolder) convertView.getTag();
			}
			holder.wifiName.setText(getItem(position).SSID);
			return convertView;
		}
	}

	private class WifiHolder {
		public TextView wifiName;
		public ImageView wifiImage;
		

		public WifiHolder(View parent) {
			wifiImage = (ImageView) parent.findViewById(R.id.wifi_image);
			wifiName = (TextView) parent.findViewById(R.id.wifi_name);
		}
	}
}
