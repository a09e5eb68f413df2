/*
 * Shows the feedback email layout; its only action, onBackClick, closes the screen.
 */
package hsl.p2p3518e5350.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class FeedBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_email);
	}

	public void onBackClick(View v) {
		finish();
	}
}
