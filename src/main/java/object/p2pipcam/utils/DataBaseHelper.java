/*
 * Stores the app's cameras, alarm logs and phone-side snapshots and recordings in three SQLite
 * tables through one shared helper. getInstance creates it lazily on the application context, so
 * it holds no activity, and close() also clears the instance so the next getInstance opens a new
 * one. Each query returns an open Cursor that the caller closes, as IpcamClientActivity does.
 */
package object.p2pipcam.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: its cameras, their alarm logs and the snapshots and recordings taken on the
 * phone. One instance serves the whole app until close().
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "p2pipcam.db";
	/**
	 * Version 1 with an empty onUpgrade: raising the number would run onUpgrade and change no
	 * tables.
	 */
	private static final int DATABASE_VERSION = 1;
	private static DataBaseHelper instance = null;

	private DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DataBaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DataBaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table camera (id integer primary key autoincrement, did text not null, name text, type integer)");
		db.execSQL("create table alarmlog (id integer primary key autoincrement, did text not null, content text, createtime text)");
		// type 为 "picture"（快照）或录像
		db.execSQL("create table videopicture (id integer primary key autoincrement, did text not null, filepath text, createtime text, type text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Closes the database; the next getInstance opens it anew. */
	@Override
	public synchronized void close() {
		super.close();
		// Takes the class lock that getInstance holds, so clearing the instance cannot interleave
		// with a getInstance creating one.
		synchronized (DataBaseHelper.class) {
			instance = null;
		}
	}

	public void addCamera(String did, String name, int type) {
		ContentValues values = new ContentValues();
		values.put("did", did);
		values.put("name", name);
		values.put("type", type);
		getWritableDatabase().insert("camera", null, values);
	}

	public Cursor queryAllCamera() {
		// Ordered by the autoincrement id, so cameras come back in the order they were added.
		return getReadableDatabase().query("camera", null, null, null, null, null, "id");
	}

	/** Newest first. */
	public Cursor queryAllAlarmLog(String did) {
		// createtime is text, so the sort compares strings; it orders by time for a fixed-width
		// format such as yyyy-MM-dd HH:mm:ss.
		return getReadableDatabase().query("alarmlog", null, "did=?", new String[] { did }, null,
				null, "createtime desc");
	}

	public void delAlarmLog(String did, String createtime) {
		// Deletes every row of this camera with that exact createtime, so duplicates go together.
		getWritableDatabase().delete("alarmlog", "did=? and createtime=?",
				new String[] { did, createtime });
	}

	public Cursor queryAllPicture(String did) {
		return getReadableDatabase().query("videopicture", null, "did=? and type=?",
				new String[] { did, "picture" }, null, null, "createtime desc");
	}

	public void deleteVideoOrPicture(String did, String filepath, String type) {
		getWritableDatabase().delete("videopicture", "did=? and filepath=? and type=?",
				new String[] { did, filepath, type });
	}
}
