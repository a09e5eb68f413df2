package object.p2pipcam.bean;

import android.graphics.Bitmap;

/**
 * One of the app's cameras.
 */
public class CameraParamsBean {
	private String did;
	private String name;
	private int type;
	private Bitmap bmp = null;

	public CameraParamsBean(String did, String name, int type) {
		this.did = did;
		this.name = name;
		this.type = type;
	}

	public String getDid() {
		return did;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	/** The camera's picture; null until one is taken. */
	public Bitmap getBmp() {
		return bmp;
	}
}
