/*
 * Lists what is recorded for one camera, whose id and display name come from the starting intent:
 * alarm log entries and snapshots from the database, local video files under the IPcamer/video
 * folder on external storage, and files the camera reports in reply to a native request.
 * LoadAsyncTask fills mList in the background, then onPostExecute builds the adapter and sends
 * that request. Each reply arrives through callBackRecordFileSearchResult, is posted to mHandler
 * and appended to the list. A long press on a snapshot opens a dialog to share it, delete it or
 * delete every snapshot.
 */
package hsl.p2p3518e5350.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import object.p2pipcam.adapter.CloudViewAdapter;
import object.p2pipcam.bean.AlarmLogBean;
import object.p2pipcam.bean.LocalVideoPictureBean;
import object.p2pipcam.bean.MovieInfo;
import object.p2pipcam.nativecaller.NativeCaller;
import object.p2pipcam.system.SystemValue;
import object.p2pipcam.utils.AndroidShare;
import object.p2pipcam.utils.DataBaseHelper;

public class CloudViewItemActivity extends Activity implements BridgeService.PlayBackTFInterface,
		AdapterView.OnItemLongClickListener {

	private ProgressBar progressBar;
	/**
	 * Holds entries of mixed types (AlarmLogBean, LocalVideoPictureBean, MovieInfo) in the order
	 * they were added; the adapter shares this list, so each change is followed by
	 * notifyDataSetChanged.
	 */
	private LinkedList<Object> mList = new LinkedList<Object>();
	private ListView listView;
	private CloudViewAdapter mCloudViewAdapter;
	/**
	 * The snapshot picked by the last long press; the dialog's share and delete act on it.
	 */
	private LocalVideoPictureBean bean;
	
	private DataBaseHelper helper = null;
	/**
	 * Camera id from the "did" extra; it keys the database queries and picks which local videos
	 * belong to this camera.
	 */
	private String strDid = null;
	private String strName = null;
	// 存放回放视频相关信息
	private List<MovieInfo> playList = null;
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Until onPostExecute creates the adapter, incoming messages are dropped rather than
			// added.
			if(mCloudViewAdapter != null){
				Bundle bundle = msg.getData();
				// Reported files get no create time, which is how isSnapshot tells them apart from
				// database snapshots.
				LocalVideoPictureBean localVideoPictureBean = new LocalVideoPictureBean();
				localVideoPictureBean.setDid(bundle.getString("did"));
				localVideoPictureBean.setFilePath(bundle.getString("filename"));
				localVideoPictureBean.setCamName(strName);
				mList.add(localVideoPictureBean);
				mCloudViewAdapter.notifyDataSetChanged();
			}
			
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_item_view_layout);
		listView = (ListView) findViewById(R.id.cloud_listView);
		listView.setOnItemLongClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		helper = DataBaseHelper.getInstance(this);

		strDid = getIntent().getStringExtra("did");
		strName = getIntent().getStringExtra("name");

		// 读取本地录像或快照
		new LoadAsyncTask().execute();
    }
	
	/**
	 * 查找文件夹下的视频文件
	 * 
	 * @param file
	 *            要查找的文件夹
	 */
	private void getVideoFile(File file) {
		// Matches are collected into playList as a side effect of the filter; the array that
		// listFiles returns is not used. Subfolders are searched recursively.
		file.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				String name = file.getName();
				int pos = name.lastIndexOf(".");
				// A name with no dot is walked if it is a directory; a directory whose name
				// contains a dot is skipped like any non-video file.
				if (pos == -1) {
					// 文件夹
					if (file.isDirectory()) {
						getVideoFile(file);
					}
					return false;
				}

				String strKey = name.substring(pos);
				if (strKey.equalsIgnoreCase(".avi")) {
					MovieInfo mi = new MovieInfo();
					mi.setDisplayName(name);
					mi.setPath(file.getAbsolutePath());
					mi.setDate(new Date(file.lastModified()));
					try {
						// Names take the form camera!video: "ABC123!rec1.avi" gives camera name
						// "ABC123" and video name "rec1.avi". Without "!", substring(0, -1)
						// throws, the camera name stays unset, and the video name is the whole
						// name, since indexOf gives -1 and -1 + 1 is 0.
						mi.setCameraName(name.substring(0, name.indexOf("!")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					mi.setVideoName(name.substring(name.indexOf("!")+1));
					mi.setSize(getSize(file.length()));

					playList.add(mi);
					return true;
				} else {
					return false;
				}
			}
		});
	}
	/**
	 * 计算文件大小, 传入参数为文件的长度，以字节为单位
	 */
	private String getSize(long length) {
		// Integer division truncates: 1536 gives "1KB" and 2097152 gives "2MB", while 1024 or
		// less, zero included, is shown in bytes.
		return length <= 1024 ? (length + "B") : (length > 1024 && length <= 1048576) ? (length
				/ 1024 + "KB")
				: (length > 1048576 && length <= 1073741824) ? (length / 1048576 + "MB")
					: (length > 0) ? (length / 1073741824 + "G") : (length + "B");
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void callBackRecordFileSearchResult(String did, String filename,
			int size, int nPageCount, int bEnd) {
		// Passes the file to mHandler so the list is changed on its thread, not the caller's.
		Message msg = mHandler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putString("did", did);
		bundle.putString("filename", filename);
		msg.setData(bundle);
		msg.sendToTarget();
	}
    
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int index,
			long id) {
		// A long press on a snapshot offers share and delete.
		Object item = mList.get(index);
		if (isSnapshot(item)) {
			bean = (LocalVideoPictureBean) item;
			showOperationDialogImage();
		}
		return true;
	}
	
	/** A snapshot comes from the database with its time; a file the camera reports has none. */
	private static boolean isSnapshot(Object item) {
		return item instanceof LocalVideoPictureBean
				&& ((LocalVideoPictureBean) item).getCreateTime() != null;
	}

	private void showOperationDialogImage() {
		final String[] opt_menus = { getString(R.string.share),
				getString(R.string.delete), getString(R.string.delete_all)}; 
		
		new AlertDialog.Builder(this).setTitle(R.string.please_select_opt)
		.setItems(opt_menus, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Indexes follow the order of opt_menus: 0 shares, 1 deletes and 2 deletes all.
				switch (which) {
				case 0:
					AndroidShare as = new AndroidShare(
							CloudViewItemActivity.this,
							"分享",bean.getFilePath());
					as.show();
					break;
				case 1:
					// Deletes the database row first, then drops the same object from the shown
					// list.
					helper.deleteVideoOrPicture(strDid, bean.getFilePath(), "picture");
					mList.remove(bean);
					mCloudViewAdapter.notifyDataSetChanged();
					break;
				case 2:
					// 删除此摄像头的全部快照
					for (Iterator<Object> it = mList.iterator(); it.hasNext();) {
						Object item = it.next();
						if (isSnapshot(item)) {
							helper.deleteVideoOrPicture(strDid,
									((LocalVideoPictureBean) item).getFilePath(), "picture");
							it.remove();
						}
					}
					mCloudViewAdapter.notifyDataSetChanged();
					break;
				}
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.cancel, null).show();
	}
	
	private void showOperationDialog() {
		final String[] opt_menus = { getString(R.string.delete), getString(R.string.delete_all)}; 
		
		new AlertDialog.Builder(this).setTitle(R.string.please_select_opt)
		.setItems(opt_menus, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				default:
					break;
				}
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.cancel, null).show();
	}
	
	private class LoadAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// 初始化列表窗体
			playList = new LinkedList<MovieInfo>();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			Cursor alarm_cursor = helper.queryAllAlarmLog(strDid);
			Cursor pic_cursor = helper.queryAllPicture(strDid);
			
			// Only the first 30 alarm rows the cursor returns are listed; each later row is
			// deleted from the database by its create time, so the stored log is trimmed on every
			// load.
			int count = 0;
			if (alarm_cursor != null) {
				while (alarm_cursor.moveToNext()) {
					count++;
					if (count <= 30) {
						String createTime = alarm_cursor.getString(alarm_cursor
								.getColumnIndex("createtime"));
						String content = alarm_cursor.getString(alarm_cursor
								.getColumnIndex("content"));
						
						AlarmLogBean alarmLogBean = new AlarmLogBean();
						alarmLogBean.setContent(content);
						alarmLogBean.setCreatetime(createTime);
						alarmLogBean.setCamName(strName);
						alarmLogBean.setBitmap(SystemValue.arrayList.get(0)
								.getBmp());
						mList.add(alarmLogBean);
					} else {
						String createTime = alarm_cursor.getString(alarm_cursor
								.getColumnIndex("createtime"));
						helper.delAlarmLog(strDid, createTime);
					}
				}
			}
			
			if(pic_cursor != null) {
				while (pic_cursor.moveToNext()) {
					String createTime = pic_cursor.getString(pic_cursor
							.getColumnIndex("createtime"));
					// 存放本地抓拍图片内容内容
					LocalVideoPictureBean bean = new LocalVideoPictureBean();
					bean.setCreateTime(createTime);
					bean.setCamName(strName);
					bean.setFilePath(pic_cursor.getString(pic_cursor
							.getColumnIndex("filepath")));
					// The full image of each snapshot is decoded from its file path here, off the
					// UI thread.
					bean.setBitmap(BitmapFactory.decodeFile(pic_cursor.getString(pic_cursor
							.getColumnIndex("filepath"))));

					mList.add(bean);
				}
			}
			
			 File file = new File(Environment.getExternalStorageDirectory(),
			 "IPcamer/video");
				if (!file.exists()) {
					file.mkdirs();
				}
				// 找到文件夹中的所有视频文件
				getVideoFile(file);

				// Only videos whose name prefix equals the camera id are kept; their camera name
				// is then replaced by the display name before they are listed.
				for (int i = 0; i < playList.size(); i++) {
					if(strDid.equals(playList.get(i).getCameraName())){
						MovieInfo mo = playList.get(i);
						mo.cameraName = strName;
						// 存放本地录像内容
						mList.add(playList.get(i));
					}
				}
			
			// Both cursors stay open until both loops have finished.
			if(alarm_cursor != null) {
				alarm_cursor.close();
			}
			if(pic_cursor != null) {
				pic_cursor.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after loading, so the adapter is built over the complete local
			// list.
			progressBar.setVisibility(View.GONE);
			mCloudViewAdapter = new CloudViewAdapter(CloudViewItemActivity.this,
					mList);
			listView.setAdapter(mCloudViewAdapter);

			// The camera's files are asked for once the local records are listed, so they come last.
			// Registered before the request so results reach this screen. Each reported file becomes
			// one entry through callBackRecordFileSearchResult.
			BridgeService.setPlayBackTFInterface(CloudViewItemActivity.this);
			NativeCaller.PPPPGetSDCardRecordFileList(strDid, 0, 0);
		}
		
	}
}
