/*
 * Holds one alarm record for a CloudViewAdapter row: camera name, content, creation time as text,
 * and an optional picture, where a null bitmap makes the row show the placeholder.
 */
package object.p2pipcam.bean;

import android.graphics.Bitmap;

public class AlarmLogBean {
	private String camName;
	private String content;
	private String createtime;
	private Bitmap bitmap;

	public String getCamName() {
		return camName;
	}

	public void setCamName(String camName) {
		this.camName = camName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
