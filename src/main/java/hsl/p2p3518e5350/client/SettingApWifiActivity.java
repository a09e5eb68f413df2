package hsl.p2p3518e5350.client;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
	 * Starts empty and is handed to the adapter, which shows changes after notifyDataSetChanged.
	 */
	private List<ScanResult> listData = new ArrayList<ScanResult>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_apwifi_screen);
		initViews();
	}


	private void initViews() {
		wifiView = (ListView) findViewById(R.id.wifi_listview);
		wifiAdapter = new WifiAdapter(this, listData);
		wifiView.setAdapter(wifiAdapter);
	}
	
	
	private class WifiAdapter extends ArrayAdapter<ScanResult> {

		private LayoutInflater inflater;

		public WifiAdapter(Context context, List<ScanResult> objects) {
			super(context, 0, objects);
			inflater = getLayoutInflater();
		}

	}

	/**
	 * Holds the two views found in a row that contains wifi_image and wifi_name.
	 */
	private class WifiHolder {
		public TextView wifiName;
		public ImageView wifiImage;
		

		public WifiHolder(View parent) {
			wifiImage = (ImageView) parent.findViewById(R.id.wifi_image);
			wifiName = (TextView) parent.findViewById(R.id.wifi_name);
		}
	}
}
