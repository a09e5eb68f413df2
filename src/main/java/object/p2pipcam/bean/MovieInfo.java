/*
 * Holds one recording for a CloudViewAdapter video row, which shows its video name, its size as
 * the preformatted string, and its date formatted to the second. The date must be set before the
 * row is drawn.
 */
package object.p2pipcam.bean;

import java.util.Date;

/**
 * A local recording.
 */
public class MovieInfo {
	public String cameraName;
	private String displayName;
	private String path;
	private String videoName;
	private String size;
	private Date date;

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
