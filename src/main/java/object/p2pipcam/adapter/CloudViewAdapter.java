/*
 * Shows a mixed list of one camera's records, choosing a row layout from each item's class:
 * AlarmLogBean gets the alarm row, MovieInfo the video row, and anything else the picture row,
 * cast to LocalVideoPictureBean. getItemViewType drives both row recycling and the switch in
 * getView, so a recycled row always has the layout of its kind. The list is held by reference, so
 * its owner edits it and then calls notifyDataSetChanged.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

import hsl.p2p3518e5350.client.R;
import object.p2pipcam.bean.AlarmLogBean;
import object.p2pipcam.bean.LocalVideoPictureBean;
import object.p2pipcam.bean.MovieInfo;

/**
 * One camera's records: an alarm, a snapshot or a file that the camera reports, or a recording,
 * each on its own kind of row.
 */
public class CloudViewAdapter extends BaseAdapter {
	private static final int TYPE_ALARM = 0;
	private static final int TYPE_PICTURE = 1;
	private static final int TYPE_VIDEO = 2;

	private LayoutInflater inflater;
	private LinkedList<Object> list;
	/**
	 * One formatter per adapter, used for the video rows' dates as they are drawn.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	public CloudViewAdapter(Context context, LinkedList<Object> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the count of distinct values getItemViewType returns, 0 to 2, since the list
		// view sizes its recycling pools from it.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = list.get(position);
		if (item instanceof AlarmLogBean) {
			return TYPE_ALARM;
		} else if (item instanceof MovieInfo) {
			return TYPE_VIDEO;
		}
		// Every class other than the two above lands here and is cast to LocalVideoPictureBean in
		// getView.
		return TYPE_PICTURE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = list.get(position);
		switch (getItemViewType(position)) {
		case TYPE_ALARM:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cloud_item_alarm, parent, false);
			}
			AlarmLogBean alarm = (AlarmLogBean) item;
			setText(convertView, R.id.alarm_log_cam_name, alarm.getCamName());
			setText(convertView, R.id.alarm_log_content, alarm.getContent());
			setText(convertView, R.id.alarm_log_time, alarm.getCreatetime());
			setPicture(convertView, R.id.image_alarm, alarm.getBitmap());
			break;
		case TYPE_PICTURE:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cloud_item_pic, parent, false);
			}
			LocalVideoPictureBean picture = (LocalVideoPictureBean) item;
			setText(convertView, R.id.tv_name, picture.getCamName());
			// 本地快照显示时间，设备上的文件显示文件名
			setText(convertView, R.id.tv_time, picture.getCreateTime() != null ? picture
					.getCreateTime() : picture.getFilePath());
			setPicture(convertView, R.id.image_pic, picture.getBitmap());
			break;
		default:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cloud_item_video, parent, false);
			}
			MovieInfo movie = (MovieInfo) item;
			setText(convertView, R.id.file_name, movie.getVideoName());
			// getDate() goes straight into format, so each MovieInfo in the list needs its date
			// set before it is drawn.
			setText(convertView, R.id.file_time, format.format(movie.getDate()));
			// The size is a preformatted string and is shown as it is.
			setText(convertView, R.id.file_size, movie.getSize());
			break;
		}
		return convertView;
	}

	private void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	/** A missing picture shows the placeholder. */
	private void setPicture(View row, int id, Bitmap bitmap) {
		ImageView image = (ImageView) row.findViewById(id);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageResource(R.drawable.video_default);
		}
	}
}
