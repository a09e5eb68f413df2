/*
 * Keeps the context, chooser title and file path given at construction; show then builds a send
 * intent carrying that file as its stream and starts the chooser from the stored context.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Offers a file to other apps through the system's send chooser.
 */
public class AndroidShare {
	private Context context;
	private String title;
	private String filePath;

	public AndroidShare(Context context, String title, String filePath) {
		this.context = context;
		this.title = title;
		this.filePath = filePath;
	}

	public void show() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The type is set to any image whatever the file holds, so the chooser offers apps that
		// accept images.
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		context.startActivity(Intent.createChooser(intent, title));
	}
}
