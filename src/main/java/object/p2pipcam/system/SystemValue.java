package object.p2pipcam.system;

import java.util.ArrayList;

import object.p2pipcam.bean.CameraParamsBean;

public class SystemValue {
	/** What PPPPInitial is given: the system property "p2pipcam.server", this machine by default. */
	public static String server = System.getProperty("p2pipcam.server", "localhost");
	public static int checkSDStatu = 0;
	/** The app's cameras, filled from the database when the camera tab starts. */
	public static ArrayList<CameraParamsBean> arrayList = new ArrayList<CameraParamsBean>();
}
