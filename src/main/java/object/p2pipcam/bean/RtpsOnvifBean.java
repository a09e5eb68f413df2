/*
 * Holds the values that the RTSP and ONVIF callbacks of BridgeService.ONVIF_RTSP_Interface carry:
 * the two enable flags as ints, and the RTSP user, password and port. It only stores them and
 * checks no ranges.
 */
package object.p2pipcam.bean;

/**
 * A camera's RTSP and ONVIF settings as SettingOnvifRtsp edits them.
 */
public class RtpsOnvifBean {
	private int onvifenable;
	private int rtspenable;
	private String rtspuser;
	private String rtsppwd;
	private int rtspport;

	public int getOnvifenable() {
		return onvifenable;
	}

	public void setOnvifenable(int onvifenable) {
		this.onvifenable = onvifenable;
	}

	public int getRtspenable() {
		return rtspenable;
	}

	public void setRtspenable(int rtspenable) {
		this.rtspenable = rtspenable;
	}

	public String getRtspuser() {
		return rtspuser;
	}

	public void setRtspuser(String rtspuser) {
		this.rtspuser = rtspuser;
	}

	public String getRtsppwd() {
		return rtsppwd;
	}

	public void setRtsppwd(String rtsppwd) {
		this.rtsppwd = rtsppwd;
	}

	public int getRtspport() {
		return rtspport;
	}

	public void setRtspport(int rtspport) {
		this.rtspport = rtspport;
	}
}
