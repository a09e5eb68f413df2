/*
 * Hosts the main screen as an ActivityGroup: a bottom bar of four tabs, where the chosen tab's
 * activity runs embedded and its window fills the container. onCreate starts BridgeService and
 * runs native P2P setup on a background thread. After a 4-second wait that thread messages
 * mHandler to leave fullscreen and hide the welcome frame. tabPosition (1 to 4) records the
 * highlighted tab, so onTouch can clear just that one when another is pressed. Back needs two
 * presses within three seconds, and onDestroy undoes what onCreate set up.
 */
package hsl.p2p3518e5350.client;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import object.p2pipcam.nativecaller.NativeCaller;
import object.p2pipcam.system.SystemValue;
import object.p2pipcam.utils.DataBaseHelper;

public class MainActivity extends ActivityGroup implements View.OnTouchListener {
	private LinearLayout layoutVidicon, layoutClound, layoutModel, layoutAbout;
	private ImageView main_img_vidicon, main_img_clound, main_img_model,
			main_img_about;
	private TextView main_tv_vidicon, main_tv_clound, main_tv_model,
			main_tv_about;
	private LinearLayout container;
	/**
	 * Selected tab: 1 vidicon, 2 clound, 3 model, 4 about. It starts at 1 to agree with
	 * initSelect, which highlights the vidicon tab.
	 */
	private int tabPosition = 1;
	private FrameLayout welcome_img_frame;
	/**
	 * Registered in onCreate for the "back" action and unregistered in onDestroy.
	 */
	private MyBroadCast receiver;
	private int timeTag = 0;// 监听返回键时设置时间记录标识
	private long timeOne = 0;// 第一次记录时间
	private long timeTwo = 0;// 第二次记录时间
	/**
	 * Obtained in onCreate and kept only so onDestroy can close it.
	 */
	private DataBaseHelper baseHelper = null;
	private ImageView firstPage = null;
	private ImageView tishi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Started here and stopped in onDestroy, so the service lives as long as this activity.
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, BridgeService.class);
		startService(intent);

		// The native calls and the sleep run off the UI thread so they don't block it. mHandler
		// carries the result back to the UI thread, where views may be changed. If either native
		// call throws, the catch swallows it, no message is sent and the welcome frame stays
		// shown.
		new Thread(new Runnable() {
			public void run() {
				try {
					NativeCaller.PPPPInitial(SystemValue.server.trim());
					NativeCaller.PPPPNetworkDetect();
					// Keeps the welcome image up for at least 4 s after native setup returns.
					Thread.sleep(4000);
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}).start();

		findView();

		// A Chinese default language shows the zh first-page image; any other language shows the
		// default one.
		if (Locale.getDefault().getLanguage().equals("zh")
				|| Locale.getDefault().getLanguage().equals("zh_CN")) {// 当前语言环境为中文
			firstPage = (ImageView) findViewById(R.id.pet_first_page_zh);
			firstPage.setVisibility(View.VISIBLE);
		} else {
			firstPage = (ImageView) findViewById(R.id.pet_first_page);
			firstPage.setVisibility(View.VISIBLE);
		}
		baseHelper = DataBaseHelper.getInstance(this);

		setListener();
		// initSelect has to match tabPosition's starting value of 1. showScreen then loads that
		// tab's activity into the container.
		initSelect();
		showScreen(IpcamClientActivity.class);
		receiver = new MyBroadCast();
		IntentFilter filter = new IntentFilter();
		// The "back" action sends the task to the background (see MyBroadCast).
		filter.addAction("back");
		registerReceiver(receiver, filter);

		// 第一次启动app，显示教程界面
		SharedPreferences share = getSharedPreferences("TutorialView", Context.MODE_PRIVATE);
		// isFirstOpen reads false only until it is written true, so the tutorial opens once. The
		// flag is committed before the tutorial starts, so leaving during the tutorial doesn't
		// bring it back on the next launch.
		boolean isFirst = share.getBoolean("isFirstOpen", false);
		if (!isFirst) {
			share.edit().putBoolean("isFirstOpen", true).commit();
			initTutorialView();
		}
	}

	// 显示app使用方法教程
	private void initTutorialView() {
		Intent intent = new Intent(MainActivity.this, TutovialActivity.class);
		startActivityForResult(intent, 10);
	}

	private void initSelect() {
		// 0x80111111 has alpha 0x80, a half-transparent dark grey that marks the selected tab.
		// 0x00111111 has alpha 0, so the other three tabs stay clear.
		layoutVidicon.setBackgroundColor(0x80111111);
		layoutClound.setBackgroundColor(0x00111111);
		layoutModel.setBackgroundColor(0x00111111);
		layoutAbout.setBackgroundColor(0x00111111);
		main_img_vidicon.setImageResource(R.drawable.index_bottom_icon_kits_over);
		main_tv_vidicon.setTextColor(getResources().getColor(R.color.tab_text_color));
	}

	private void setListener() {
		// All four tabs share this activity's onTouch, which tells them apart by view id.
		layoutVidicon.setOnTouchListener(this);
		layoutClound.setOnTouchListener(this);
		layoutModel.setOnTouchListener(this);
		layoutAbout.setOnTouchListener(this);
	}

	private void findView() {
		layoutVidicon = (LinearLayout) findViewById(R.id.main_layout_vidicon);
		layoutClound = (LinearLayout) findViewById(R.id.main_layout_clound);
		layoutModel = (LinearLayout) findViewById(R.id.main_layout_model);
		layoutAbout = (LinearLayout) findViewById(R.id.main_layout_about);

		main_img_vidicon = (ImageView) findViewById(R.id.main_img_vidicon);
		main_img_clound = (ImageView) findViewById(R.id.main_img_clound);
		main_img_model = (ImageView) findViewById(R.id.main_img_model);
		main_img_about = (ImageView) findViewById(R.id.main_img_about);

		main_tv_vidicon = (TextView) findViewById(R.id.main_tv_vidicon);
		main_tv_clound = (TextView) findViewById(R.id.main_tv_clound);
		main_tv_model = (TextView) findViewById(R.id.main_tv_model);
		main_tv_about = (TextView) findViewById(R.id.main_tv_about);
		container = (LinearLayout) findViewById(R.id.container);
		welcome_img_frame = (FrameLayout) findViewById(R.id.welcome_img_frame);
		tishi = (ImageView) findViewById(R.id.tishi);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Tabs switch on ACTION_DOWN, so a press that is dragged off the tab still switches.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.main_layout_vidicon:
				layoutVidicon.setBackgroundColor(0x80111111);
				main_img_vidicon.setImageResource(R.drawable.index_bottom_icon_kits_over);
				main_tv_vidicon.setTextColor(getResources().getColor(R.color.tab_text_color));
				// Only the previously selected tab is reset. Pressing the tab that is already
				// selected matches no case, so it just re-highlights and reloads its screen. E.g.
				// with tabPosition 3, a press on vidicon clears the model tab, sets tabPosition to
				// 1 and shows IpcamClientActivity.
				switch (tabPosition) {
				case 2:// 从云切换过来
					layoutClound.setBackgroundColor(0x00111111);
					main_img_clound.setImageResource(R.drawable.index_bottom_icon_cloud_default);
					main_tv_clound.setTextColor(Color.WHITE);
					break;
				case 3:// 从变形金刚切换过来
					layoutModel.setBackgroundColor(0x00111111);
					main_img_model.setImageResource(R.drawable.index_bottom_icon_model_default);
					main_tv_model.setTextColor(Color.WHITE);
					break;
				case 4:// 从概述切换过来
					layoutAbout.setBackgroundColor(0x00111111);
					main_img_about.setImageResource(R.drawable.index_bottom_icon_info_default);
					main_tv_about.setTextColor(Color.WHITE);
					break;
				}
				tabPosition = 1;
				showScreen(IpcamClientActivity.class);
				break;
			case R.id.main_layout_clound:
				layoutClound.setBackgroundColor(0x80111111);
				main_img_clound.setImageResource(R.drawable.index_bottom_icon_cloud_over);
				main_tv_clound.setTextColor(getResources().getColor(R.color.tab_text_color));
				switch (tabPosition) {
				case 1:// 摄像头切换过来
					layoutVidicon.setBackgroundColor(0x00111111);
					main_img_vidicon.setImageResource(R.drawable.index_bottom_icon_kits);
					main_tv_vidicon.setTextColor(Color.WHITE);
					break;
				case 3:// 变形金刚切换过来
					layoutModel.setBackgroundColor(0x00111111);
					main_img_model.setImageResource(R.drawable.index_bottom_icon_model_default);
					main_tv_model.setTextColor(Color.WHITE);
					break;
				case 4:// 概述切换过来
					layoutAbout.setBackgroundColor(0x00111111);
					main_img_about.setImageResource(R.drawable.index_bottom_icon_info_default);
					main_tv_about.setTextColor(Color.WHITE);
					break;
				}
				tabPosition = 2;
				showScreen(CloudViewActivity.class);
				break;
			case R.id.main_layout_model:
				layoutModel.setBackgroundColor(0x80111111);
				main_img_model.setImageResource(R.drawable.index_bottom_icon_model_over);
				main_tv_model.setTextColor(getResources().getColor(R.color.tab_text_color));
				switch (tabPosition) {
				case 1:// 摄像头切换过来
					layoutVidicon.setBackgroundColor(0x00111111);
					main_img_vidicon.setImageResource(R.drawable.index_bottom_icon_kits);
					main_tv_vidicon.setTextColor(Color.WHITE);
					break;
				case 2:// 云切换过来
					layoutClound.setBackgroundColor(0x00111111);
					main_img_clound.setImageResource(R.drawable.index_bottom_icon_cloud_default);
					main_tv_clound.setTextColor(Color.WHITE);
					break;
				case 4:// 概述切换过来
					layoutAbout.setBackgroundColor(0x00111111);
					main_img_about.setImageResource(R.drawable.index_bottom_icon_info_default);
					main_tv_about.setTextColor(Color.WHITE);
					break;
				}
				tabPosition = 3;
				showScreen(ProfilesActivity.class);
				break;
			case R.id.main_layout_about:
				layoutAbout.setBackgroundColor(0x80111111);
				main_img_about.setImageResource(R.drawable.index_bottom_icon_info_over);
				main_tv_about.setTextColor(getResources().getColor(R.color.tab_text_color));
				switch (tabPosition) {
				case 1:// 第一个tab切换过来
					layoutVidicon.setBackgroundColor(0x00111111);
					main_img_vidicon.setImageResource(R.drawable.index_bottom_icon_kits);
					main_tv_vidicon.setTextColor(Color.WHITE);
					break;
				case 2:// 第二个tab切换过来
					layoutClound.setBackgroundColor(0x00111111);
					main_img_clound.setImageResource(R.drawable.index_bottom_icon_cloud_default);
					main_tv_clound.setTextColor(Color.WHITE);
					break;
				case 3:// 第三个tab切换过来
					layoutModel.setBackgroundColor(0x00111111);
					main_img_model.setImageResource(R.drawable.index_bottom_icon_model_default);
					main_tv_model.setTextColor(Color.WHITE);
					break;
				}
				tabPosition = 4;
				showScreen(AboutActivity.class);
				break;
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the layouts' own touch handling still
		// runs.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu asks for confirmation before finishing, back follows the two-press rule, and any
		// other key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showSureDialog();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Presses are timed in milliseconds since boot, so a new minute doesn't matter: a second
			// press at most 3 s after the first moves the task back and resets the state to 0.
			if (timeTag == 0) {// 第一次点击
				timeOne = SystemClock.elapsedRealtime(); // 记录第一次点击的时间
				timeTag = 1;
				Toast.makeText(this, R.string.main_show_back, Toast.LENGTH_SHORT).show();
			} else if (timeTag == 1) {// 第二次点击
				timeTwo = SystemClock.elapsedRealtime(); // 记录第二次点击的时间
				// E.g. a first press at 10 000 ms and a second at 12 500 ms gives 2 500 ≤ 3 000,
				// so the task goes back. A second press at 14 000 ms gives 4 000 and counts as a
				// new first press.
				if (timeTwo - timeOne <= 3000) {
					// The activity is kept alive rather than finished, so onDestroy's cleanup
					// doesn't run here.
					moveTaskToBack(true);
					timeTag = 0;
				} else {// 点击时间大于三秒
					timeTag = 1;
					timeOne = timeTwo;
					Toast.makeText(this, R.string.main_show_back, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes menu and back, so the default back action, which would finish
		// the activity, never runs.
		return true;
	}

	private void showSureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.exit) + " " + getResources().getString(R.string.app_name));
		builder.setMessage(R.string.exit_chenxu_show);
		builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Finishing leads to onDestroy, which frees the native layer and stops the
				// service.
				finish();
			}
		});
		builder.setNegativeButton(R.string.str_cancel, null);
		builder.show();
	}

	@SuppressWarnings("rawtypes")
	private void showScreen(Class clazz) {
		LocalActivityManager localActivityManager = getLocalActivityManager();
		String id = clazz.getSimpleName();
		Intent intent = new Intent(this, clazz);
		Window window = localActivityManager.startActivity(id, intent);
		View view = window.getDecorView();
		container.removeAllViews();
		container.setVisibility(View.VISIBLE);
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Answers the "back" broadcast by sending the task to the background instead of closing it.
	 */
	private class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			moveTaskToBack(true);
		}
	}

	/**
	 * Message 1 is the only one handled: it lifts fullscreen and removes the welcome frame once
	 * the startup thread has finished.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 启动等待结束，隐藏欢迎图片
				MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				welcome_img_frame.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver in onCreate.
		unregisterReceiver(receiver);

		// Frees the native layer, stops the bridge service and closes the database. It then resets
		// SystemValue.checkSDStatu to 0 and cancels notification 1514.
		NativeCaller.Free();

		Intent intent = new Intent();
		intent.setClass(MainActivity.this, BridgeService.class);
		stopService(intent);
		baseHelper.close();
		SystemValue.checkSDStatu = 0;

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(1514);
	}

}
