package object.p2pipcam.bean;

import android.graphics.Bitmap;

/**
 * A snapshot taken on the phone, or a file that the camera reports.
 */
public class LocalVideoPictureBean {
	private String did;
	private String camName;
	private String filePath;
	private String createTime;
	private Bitmap bitmap;

	public void setDid(String did) {
		this.did = did;
	}

	public String getCamName() {
		return camName;
	}

	public void setCamName(String camName) {
		this.camName = camName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** Set for a snapshot only; a file that the camera reports has none. */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
