/*
 * Gives the about tab's four rows their screens: help, version, feedback and the alarm sound
 * choice. onCreate makes this one activity the click listener of all four rows, and onClick tells
 * them apart by view id, starting one screen per row.
 */
package hsl.p2p3518e5350.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The about tab: help, version, feedback and the alarm sound.
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.soft_help_layout).setOnClickListener(this);
		findViewById(R.id.soft_version_layout).setOnClickListener(this);
		findViewById(R.id.email_feedback_layout).setOnClickListener(this);
		findViewById(R.id.system_set_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap on any view other than the four rows matches no case and does nothing.
		switch (v.getId()) {
		case R.id.soft_help_layout:
			startActivity(new Intent(this, SoftHelpActivity.class));
			break;
		case R.id.soft_version_layout:
			startActivity(new Intent(this, SoftVersionActivity.class));
			break;
		case R.id.email_feedback_layout:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.system_set_layout:
			// 系统设置：报警铃声
			startActivity(new Intent(this, SettingSoundActivity.class));
			break;
		}
	}
}
