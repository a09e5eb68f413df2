package hsl.p2p3518e5350.client;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the setting screens.
 */
public class BaseActivity extends Activity {
	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
