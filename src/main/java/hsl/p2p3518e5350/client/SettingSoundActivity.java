/*
 * Lets the user pick one of three bundled sounds as the alarm bell, plays a preview of each
 * choice, and stores the chosen sound's raw resource id under "alarm_bell" in the "AlarmBellSet"
 * preferences. onCreate reads the saved id, defaulting to the first sound, before initViews marks
 * the matching row. Each row click moves the check mark, plays the sound through one MediaPlayer
 * field that is reused, and saves the new id at once.
 */
package hsl.p2p3518e5350.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class SettingSoundActivity extends BaseActivity implements View.OnClickListener {
	
	
	private TextView back;
	private FrameLayout oneItem, twoItem, threeItem;
	private ImageView oneImage, twoImage, threeImage;
	private SharedPreferences sPre;
	private SharedPreferences.Editor edit;
	/**
	 * The order matters: indexes 0, 1 and 2 match the first, second and third rows in both
	 * initViews and onClick.
	 */
	private Integer[] soundArr = {R.raw.sms_received3, R.raw.photoshutter, R.raw.alarm};
	private MediaPlayer mediaPlayer;
	private int resID = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_sound_screen);
		sPre = getSharedPreferences("AlarmBellSet", Context.MODE_MULTI_PROCESS);
		edit = sPre.edit();
		// This must run before initViews, which compares resID with soundArr. If the stored id
		// matches none of the three sounds, no row is marked.
		resID = sPre.getInt("alarm_bell", R.raw.sms_received3);
		
		initViews();
	}
	
	
	private void initViews() {
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		oneItem = (FrameLayout) findViewById(R.id.one_item);
		twoItem = (FrameLayout) findViewById(R.id.tow_item);
		threeItem = (FrameLayout) findViewById(R.id.three_item);
		oneItem.setOnClickListener(this);
		twoItem.setOnClickListener(this);
		threeItem.setOnClickListener(this);
		
		oneImage = (ImageView) findViewById(R.id.one_image);
		twoImage = (ImageView) findViewById(R.id.tow_image);
		threeImage = (ImageView) findViewById(R.id.three_image);
		
		// Mark the currently saved alarm sound as selected
		for (int i = 0; i < soundArr.length; i++) {
			int resid = soundArr[i];
			if (resid == resID) {
				if (i == 0) {
					oneImage.setImageResource(R.drawable.selected);
				} else if (i == 1) {
					twoImage.setImageResource(R.drawable.selected);
				} else if (i == 2) {
					threeImage.setImageResource(R.drawable.selected);
				}
			}
		}
	}
	
	
	/**
	 * Only one player is held at a time, so tapping rows quickly stops the earlier preview by
	 * releasing it.
	 */
	private void playSound(int resid) {
		try {
			// The last preview's player is released before the next one is made.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(SettingSoundActivity.this, resid);
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if (id == R.id.back) {
			this.finish();
		} else if (id == R.id.one_item) {
			oneImage.setImageResource(R.drawable.selected);
			// Clearing the other two images keeps exactly one row marked.
			twoImage.setImageBitmap(null);
			threeImage.setImageBitmap(null);
			playSound(soundArr[0]);
			edit.putInt("alarm_bell", soundArr[0]);
			// commit writes to disk synchronously and returns only after the value is stored, so
			// the choice survives even if the activity finishes right away.
			edit.commit();
		} else if (id == R.id.tow_item) {
			oneImage.setImageBitmap(null);
			twoImage.setImageResource(R.drawable.selected);
			threeImage.setImageBitmap(null);
			playSound(soundArr[1]);
			edit.putInt("alarm_bell", soundArr[1]);
			edit.commit();
		} else if (id == R.id.three_item) {
			oneImage.setImageBitmap(null);
			twoImage.setImageBitmap(null);
			threeImage.setImageResource(R.drawable.selected);
			playSound(soundArr[2]);
			edit.putInt("alarm_bell", soundArr[2]);
			edit.commit();
		}
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This releases the last preview player, because playSound frees the previous player only
		// when a new sound starts.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}
	
	
}
