/*
 * Shows the profiles layout and, on every resume, a short centered toast whose view is inflated
 * from mode_toast_view.
 */
package hsl.p2p3518e5350.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ProfilesActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profiles_layout);
	}
	
	private View makeToastView() {
		// Inflated with a null parent, because a toast view has no container to attach to.
		return getLayoutInflater().inflate(R.layout.mode_toast_view, null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Toast mToast = new Toast(ProfilesActivity.this);
		mToast.setView(makeToastView());
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
}
