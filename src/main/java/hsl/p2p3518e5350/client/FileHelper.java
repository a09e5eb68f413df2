/*
 * Builds a log directory path on external storage, creates that directory once when the class
 * loads, and reports whether external storage is mounted.
 */
package hsl.p2p3518e5350.client;

import android.os.Environment;

import java.io.File;

public class FileHelper {
	public static final String log_root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ipCamera/Log/";
	static {
		File file = new File(log_root);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Returns true only when the state is exactly MEDIA_MOUNTED; read-only and every other state
	 * give false.
	 */
	public static boolean isSDCardMounted() {
	    String state = Environment.getExternalStorageState();
	    if (state.equals(Environment.MEDIA_MOUNTED))
	        return true;
	    else
	        return false;
	}
}
