/*
 * Tests the per-camera records screen reached from the cloud tab. setUp seeds the database with
 * alarms and snapshots, writes recording files under external storage and camera files under a
 * temporary folder named by a system property, and then creates the bridge service. openA walks
 * the UI from the main activity to camera A's records and waits for the list to fill. Both tests
 * read rows back through the adapter and then check the database. Camera B's rows and files are
 * there so each check also shows that nothing of B is listed or removed.
 */
package hsl.p2p3518e5350.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import object.p2pipcam.bean.AlarmLogBean;
import object.p2pipcam.bean.LocalVideoPictureBean;
import object.p2pipcam.bean.MovieInfo;
import object.p2pipcam.utils.DataBaseHelper;

@RunWith(RobolectricTestRunner.class)
public class CloudViewItemActivityTest {
	private static final String A = "CAMA-000001";
	private static final String B = "CAMB-000002";

	private DataBaseHelper helper;
	private ServiceController<BridgeService> bridge;
	private File snapshot1, snapshot2;

	/**
	 * Makes any missing parent folders first, then gives the file exactly the requested length in
	 * bytes, so the size labels the screen shows can be checked.
	 */
	private static void file(File file, long length) throws IOException {
		file.getParentFile().mkdirs();
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		out.setLength(length);
		out.close();
	}

	/**
	 * Takes column names and values in alternating order, so an odd count throws on the missing
	 * value; every value is stored as a string.
	 */
	private void insert(String table, String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		helper.getWritableDatabase().insert(table, null, values);
	}

	@Before
	public void setUp() throws IOException {
		// Clears static state left by an earlier test before the database helper is fetched again.
		Host.reset();
		helper = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
		helper.addCamera(A, "Door", 0);
		helper.addCamera(B, "Yard", 0);
		// 32 alarms of A, a minute apart, and one of B
		for (int i = 1; i <= 32; i++) {
			// With i running from 1 to 32 the minutes run from 01 to 32, so a higher number is
			// newer; the screen keeps 30 of them, which drops motion 1 and motion 2.
			insert("alarmlog", "did", A, "content", "motion " + i, "createtime",
					String.format("2026-12-01 10:%02d:00", i));
		}
		insert("alarmlog", "did", B, "content", "motion B", "createtime", "2026-12-01 11:00:00");
		File pictures = new File(Environment.getExternalStorageDirectory(), "IPcamer/picture");
		// Only the first snapshot is written to disk, because the share check needs its URI; the
		// second exists only as a database row and is still listed.
		snapshot1 = new File(pictures, A + "_1.jpg");
		snapshot2 = new File(pictures, A + "_2.jpg");
		file(snapshot1, 10);
		insert("videopicture", "did", A, "filepath", snapshot1.getPath(), "createtime", "2026-12-02 08:00:00", "type", "picture");
		insert("videopicture", "did", A, "filepath", snapshot2.getPath(), "createtime", "2026-12-02 09:00:00", "type", "picture");
		insert("videopicture", "did", B, "filepath", "/b.jpg", "createtime", "2026-12-02 10:00:00", "type", "picture");

		File video = new File(Environment.getExternalStorageDirectory(), "IPcamer/video");
		// Of these four files the test expects only A's two .avi files to be listed, including the
		// one in old/ and the upper-case extension; the .mp4 and B's file are left out. Sizes of
		// 1025 and 1048577 bytes are expected to show as 1KB and 1MB.
		file(new File(video, A + "!20261201.avi"), 1025);
		file(new File(video, "old/" + A + "!20261130.AVI"), 1048577);
		file(new File(video, A + "!20261201.mp4"), 10);
		file(new File(video, B + "!20261201.avi"), 10);

		// A fresh temporary folder per test keeps camera files from earlier runs out; each
		// camera's folder holds one .avi, and only A's is expected on A's screen.
		File card = Files.createTempDirectory("sdcard").toFile();
		System.setProperty("p2pipcam.sdcard", card.getPath());
		file(new File(card, A + "/20261203_0800.avi"), 4096);
		file(new File(card, B + "/20261203_0900.avi"), 4096);

		// Created last, once the database rows and files are in place.
		bridge = Robolectric.buildService(BridgeService.class).create();
	}

	@After
	public void tearDown() {
		bridge.destroy();
		// Clearing the property keeps this temporary folder from reaching other test classes in
		// the same JVM.
		System.clearProperty("p2pipcam.sdcard");
		Host.reset();
	}

	/** Opens camera A's records from the cloud tab and waits until the camera's file is in. */
	private CloudViewItemActivity openA() {
		MainActivity main = Host.launch(true).get();
		// A bare ACTION_DOWN is enough to switch tabs; no ACTION_UP is sent.
		main.findViewById(R.id.main_layout_clound).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		CloudViewActivity cloud = (CloudViewActivity) main.getLocalActivityManager().getCurrentActivity();
		// Row 0 is expected to be camera A, as the extras checked below confirm.
		shadowOf((ListView) cloud.findViewById(R.id.listView)).performItemClick(0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(A, intent.getStringExtra("did"));
		assertEquals("Door", intent.getStringExtra("name"));
		// Robolectric only records the intent, so the test starts the activity itself.
		CloudViewItemActivity records = Host.start(CloudViewItemActivity.class, intent);
		ListView list = list(records);
		// The list fills in the background, so the test waits for 35 rows: 30 alarms, 2 snapshots,
		// 2 recordings and 1 camera file.
		Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 30 + 2 + 2 + 1);
		assertEquals(View.GONE, records.findViewById(R.id.progressBar).getVisibility());
		return records;
	}

	private static ListView list(CloudViewItemActivity records) {
		return (ListView) records.findViewById(R.id.cloud_listView);
	}

	private static String text(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row for the position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheNewest30AlarmsSnapshotsRecordingsAndTheCamerasFiles() {
		ListView list = list(openA());

		// the newest 30 alarms; the two oldest are gone from the database, B's stays
		for (int i = 0; i < 30; i++) {
			assertTrue(list.getAdapter().getItem(i) instanceof AlarmLogBean);
			// Newest first: i = 0 is motion 32 and i = 29 is motion 3.
			assertEquals("motion " + (32 - i), text(list, i, R.id.alarm_log_content));
		}
		assertEquals("Door", text(list, 0, R.id.alarm_log_cam_name));
		// Trimming is per camera: A is cut to 30 rows while B keeps its one.
		assertEquals(30, helper.queryAllAlarmLog(A).getCount());
		assertEquals(1, helper.queryAllAlarmLog(B).getCount());

		// A's snapshots
		assertEquals("2026-12-02 09:00:00", text(list, 30, R.id.tv_time));
		// Snapshots follow the alarms, newest first.
		assertEquals("2026-12-02 08:00:00", text(list, 31, R.id.tv_time));
		assertEquals("Door", text(list, 31, R.id.tv_name));

		// A's .avi recordings, in subfolders too, with their sizes
		assertTrue(list.getAdapter().getItem(32) instanceof MovieInfo);
		assertTrue(list.getAdapter().getItem(33) instanceof MovieInfo);
		// The two recordings may come in either order, so both orders are accepted.
		String first = text(list, 32, R.id.file_name) + " " + text(list, 32, R.id.file_size);
		String second = text(list, 33, R.id.file_name) + " " + text(list, 33, R.id.file_size);
		assertTrue(first + ", " + second, (first + ", " + second).equals("20261201.avi 1KB, 20261130.AVI 1MB")
				|| (second + ", " + first).equals("20261201.avi 1KB, 20261130.AVI 1MB"));

		// then what camera A reports from its SD card
		LocalVideoPictureBean reported = (LocalVideoPictureBean) list.getAdapter().getItem(34);
		// A file reported by the camera has no creation time, and its row shows the file name in
		// the time field.
		assertNull(reported.getCreateTime());
		assertEquals("20261203_0800.avi", text(list, 34, R.id.tv_time));
	}

	@Test
	public void longPressOnASnapshotSharesDeletesAndDeletesAll() {
		CloudViewItemActivity records = openA();
		ListView list = list(records);

		// a long press elsewhere offers nothing
		list.getOnItemLongClickListener().onItemLongClick(list, null, 34, 34);
		// Position 34 is the camera's file. The listener is called directly with a null view, so
		// it has to work from the position alone.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Position 31 holds the older snapshot, which is snapshot1; item 0 of the dialog shares it
		// through a chooser wrapping ACTION_SEND.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 31, 31);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(snapshot1), send.getParcelableExtra(Intent.EXTRA_STREAM));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 31, 31);
		// Sharing left the list unchanged, so position 31 is still snapshot1; item 1 deletes only
		// that snapshot, leaving 34 rows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(34, list.getAdapter().getCount());
		assertEquals("2026-12-02 09:00:00", text(list, 30, R.id.tv_time));
		assertEquals(1, helper.queryAllPicture(A).getCount());

		// delete all: every snapshot of A, not B's, not the recordings or the camera's files
		ShadowAlertDialog.reset();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 30, 30);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 removes the remaining snapshot, so the first recording moves up to position 30
		// and 33 rows remain.
		shadowOf(dialog).clickOnItem(2);
		assertEquals(33, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(30) instanceof MovieInfo);
		assertEquals(0, helper.queryAllPicture(A).getCount());
		assertEquals(1, helper.queryAllPicture(B).getCount());
	}
}
