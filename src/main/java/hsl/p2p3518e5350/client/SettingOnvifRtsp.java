/*
 * Lets the user view and change one camera's RTSP and ONVIF settings. onCreate registers this
 * activity with BridgeService, shows a spinner and requests system params 57 and 64 on a worker
 * thread. The two read callbacks fill mRtpsOnvifBean; the second to arrive posts PARAMS_BACK so
 * initView fills the widgets on the UI thread. Checkbox and text listeners write edits back into
 * the same bean, and OK sends it with two native set calls whose two results are paired into one
 * success or failure message. A delayed runnable dismisses the spinner after TIMEOUT whether or
 * not the params arrived.
 */
package hsl.p2p3518e5350.client;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import object.p2pipcam.bean.RtpsOnvifBean;
import object.p2pipcam.nativecaller.NativeCaller;

public class SettingOnvifRtsp extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, BridgeService.ONVIF_RTSP_Interface {
	/**
	 * Device id from the "cameraid" extra; every callback is filtered against it and every native
	 * call targets it.
	 */
	private String strDID;
	private String cameraName;

	private ProgressDialog progressDialog = null;
	/**
	 * Message code 100, kept apart from 0 and 1, which the handler reads as set results.
	 */
	private final int PARAMS_BACK = 100;
	private CheckBox cbxOnvifAllow = null;
	private CheckBox cbxRtspOpen = null;
	private EditText editRtspUser = null;
	private EditText editRtspPwd = null;
	private EditText editRtspPort = null;
	/**
	 * Milliseconds before mRunnable dismisses the spinner.
	 */
	private final int TIMEOUT = 4000;// 超时时间
	/**
	 * rtspparams and onvifparams are each set once their read callback arrives for this device and
	 * are never cleared.
	 */
	private boolean rtspparams;
	private boolean onvifparams;
	private boolean successFlag;
	/** The first set result while the second is awaited, else -1. */
	private int setResult = -1;
	private TextView rtspBack;

	private TextView rtspSet;
	private RtpsOnvifBean mRtpsOnvifBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before anything below that reads strDID.
		getDataFromOther();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_rtsp_onvif);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog
				.setMessage(getResources().getText(R.string.having_get_alias_info));

		progressDialog.show();
		// Registered before the requests are sent so their callbacks reach this instance.
		BridgeService.setOnvifInterface(SettingOnvifRtsp.this);

		// Fallback so the spinner does not stay up if a read callback never comes.
		mHandler.postDelayed(mRunnable, TIMEOUT);
		mRtpsOnvifBean = new RtpsOnvifBean();
		findView();
		setListener();
		// Native calls run off the UI thread; the 100 ms sleep spaces the two requests.
		new Thread(new Runnable() {

			@Override
			public void run() {
				NativeCaller.PPPPGetSystemParams(strDID, 57);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				NativeCaller.PPPPGetSystemParams(strDID, 64);
			}

		}).start();
	}

	private void showSureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingOnvifRtsp.this);

		builder.setIcon(R.drawable.app);

		Resources res = getResources();
		builder.setTitle(res.getString(R.string.restart_camera));

		builder.setMessage(res.getText(R.string.sure_restart_device));
		builder.setPositiveButton(R.string.restart_camera,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// 重启
						NativeCaller.PPPPRebootDevice(strDID);
						// Tells listeners of "myback" which device was rebooted, then closes this
						// screen.
						Intent intent = new Intent("myback");
						intent.putExtra("SetDevDID", strDID);
						sendBroadcast(intent);

						finish();
					}
				});
		builder.setNegativeButton(R.string.restart_camera_not,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});
		builder.show();

	}

	private void findView() {

		rtspBack = (TextView) this
				.findViewById(R.id.nas_rtsp_cancel);
		rtspSet = (TextView) this.findViewById(R.id.nas_rtsp_ok);

		cbxOnvifAllow = (CheckBox) this.findViewById(R.id.cbx_onvif_open);
		cbxRtspOpen = (CheckBox) this.findViewById(R.id.cbx_rtsp_allow);
		editRtspUser = (EditText) this.findViewById(R.id.nas_rtsp_username_edt);
		editRtspPwd = (EditText) this.findViewById(R.id.nas_rtsp_pwd_edt);
		editRtspPort = (EditText) this.findViewById(R.id.nas_rtsp_port_edt);

	}

	private void setListener() {

		rtspBack.setOnClickListener(this);
		rtspSet.setOnClickListener(this);

		cbxOnvifAllow.setOnCheckedChangeListener(this);
		cbxRtspOpen.setOnCheckedChangeListener(this);

		editRtspUser.addTextChangedListener(new RtspTextWatcher(R.id.nas_rtsp_username_edt));
		editRtspPwd.addTextChangedListener(new RtspTextWatcher(R.id.nas_rtsp_pwd_edt));
		editRtspPort.addTextChangedListener(new RtspTextWatcher(R.id.nas_rtsp_port_edt));

	}

	private void getDataFromOther() {
		Intent intent = getIntent();
		strDID = intent.getStringExtra("cameraid");
		cameraName = intent.getStringExtra("camera_name");

	}

	/**
	 * Runs on the UI thread from the handler. setChecked and setText fire this activity's
	 * listeners, which write the same values back into the bean. ONVIF is checked for any positive
	 * value, RTSP only for exactly 1; for example rtspenable 2 leaves the box unchecked.
	 */
	private void initView() {
		if (successFlag) {
			progressDialog.dismiss();
		}
		if (mRtpsOnvifBean.getOnvifenable() > 0) {
			cbxOnvifAllow.setChecked(true);
		} else {
			cbxOnvifAllow.setChecked(false);
		}

		if (mRtpsOnvifBean.getRtspenable() == 1) {
			cbxRtspOpen.setChecked(true);
		} else {
			cbxRtspOpen.setChecked(false);
		}
		editRtspUser.setText(mRtpsOnvifBean.getRtspuser());
		editRtspPwd.setText(mRtpsOnvifBean.getRtsppwd());
		// The port is shown as text and parsed back by the port watcher.
		editRtspPort.setText(mRtpsOnvifBean.getRtspport() + "");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		// Back finishes the activity and is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nas_rtsp_cancel:
			finish();
			break;
		case R.id.nas_rtsp_ok:
			setOnvifRtsp();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		switch (v.getId()) {
		case R.id.cbx_onvif_open:
			if (isChecked) {
				mRtpsOnvifBean.setOnvifenable(1);
			} else {
				mRtpsOnvifBean.setOnvifenable(0);
			}
			break;
		case R.id.cbx_rtsp_allow:
			// RTSP on is stored as 1 and off as 2, matching the == 1 test in initView.
			if (isChecked) {
				mRtpsOnvifBean.setRtspenable(1);
			} else {
				mRtpsOnvifBean.setRtspenable(2);
			}
			break;
		}

	}

	/**
	 * The worker reads the bean as last edited by the listeners and sends RTSP first, then ONVIF.
	 */
	private void setOnvifRtsp() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				NativeCaller.PPPPSettingRtsp(strDID,
						mRtpsOnvifBean.getRtspuser(),
						mRtpsOnvifBean.getRtsppwd(),
						mRtpsOnvifBean.getRtspport(),
						mRtpsOnvifBean.getRtspenable());
				NativeCaller.PPPPSettingOnvif(strDID,
						mRtpsOnvifBean.getOnvifenable());

			}
		}).start();

	}

	@Override
	public void callBackRTSPParams(String did, String user, String pwd,
			int rtspenable, int port) {
		// Callbacks for other devices are ignored.
		if (did.equals(strDID)) {
			mRtpsOnvifBean.setRtspuser(user);
			mRtpsOnvifBean.setRtsppwd(pwd);
			mRtpsOnvifBean.setRtspenable(rtspenable);
			mRtpsOnvifBean.setRtspport(port);
			rtspparams = true;
			// Whichever callback arrives second posts PARAMS_BACK, so the Handler runs initView on
			// the UI thread. successFlag lets initView dismiss the spinner.
			if (rtspparams && onvifparams) {
				successFlag = true;
				mHandler.sendEmptyMessage(PARAMS_BACK);
			}
		}

	}

	@Override
	public void callBackOnvifParams(String did, int onvifenable) {
		if (did.equals(strDID)) {
			mRtpsOnvifBean.setOnvifenable(onvifenable);
			onvifparams = true;
			if (rtspparams && onvifparams) {
				successFlag = true;
				mHandler.sendEmptyMessage(PARAMS_BACK);
			}
		}

	}

	/**
	 * Waits for both results of this device's set, RTSP and ONVIF; the lower one is used as the
	 * message: 0 shows failure, 1 shows success and offers a restart, and any other value does
	 * nothing.
	 */
	@Override
	public void callBackSetSystemParamsResult(String did, int paramType,
			int result) {
		if (did.equals(strDID)) {
			if (setResult < 0) {
				setResult = result;
			} else {
				mHandler.sendEmptyMessage(Math.min(setResult, result));
				setResult = -1;
			}
		}
	}

	/**
	 * One watcher per field; id chooses which bean field receives the text.
	 */
	private class RtspTextWatcher implements TextWatcher {
		private int id;

		public RtspTextWatcher(int id) {
			this.id = id;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String result = s.toString();
			switch (id) {
			case R.id.nas_rtsp_username_edt:
				mRtpsOnvifBean.setRtspuser(result);
				break;

			case R.id.nas_rtsp_pwd_edt:
				mRtpsOnvifBean.setRtsppwd(result);
				break;
			case R.id.nas_rtsp_port_edt:
				// Empty text leaves the previous port in the bean; for example clearing "554"
				// keeps 554 until digits are typed.
				if (!result.equals("")) {
					mRtpsOnvifBean.setRtspport(Integer.valueOf(result));
				}
				break;

			}

		}
	}

	/**
	 * Created with the activity on the UI thread, so messages run there. It handles PARAMS_BACK
	 * plus the 0 and 1 results sent by callBackSetSystemParamsResult.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PARAMS_BACK:
				initView();
				break;
			case 0:
				showToast(R.string.alias_setting_failes);// 提示设置失败
				break;
			case 1:
				showToast(R.string.alias_setting_success);
				showSureDialog();				
			}
		};
	};

	/**
	 * Posted once from onCreate with TIMEOUT delay.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			progressDialog.dismiss();
		}
	};
}
