/*
 * Tests the launcher activity: the first tab and its embedded window, the bridge service it starts
 * and that service's registration with the native layer, and the tutorial on a first run. It also
 * covers the welcome picture and its locale, tab switching, leaving with the back key or a
 * broadcast, exiting from the menu, and adding cameras that persist and open their settings. Each
 * test launches through Host, which sets the tutorial flag before building the activity.
 * Host.reset runs before and after each test so static camera lists and the database helper do not
 * carry over.
 */
package hsl.p2p3518e5350.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import object.p2pipcam.nativecaller.CameraProbe;
import object.p2pipcam.system.SystemValue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Saved when the test instance is made, so tearDown can undo the Chinese locale that one test
	 * sets.
	 */
	private final Locale locale = Locale.getDefault();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.reset();
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		Host.reset();
	}

	private static int resId(ImageView view) {
		// Works only for drawables loaded from a resource, since the shadow reports the id they
		// came from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static int background(View view) {
		// Throws ClassCastException if the background is not a plain color.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void startShowsTheCameraTabAndStartsTheCameraLink() {
		// Taken before the launch, so the 4 s check below counts from the start of the activity.
		long start = System.currentTimeMillis();
		// Passing false stores isFirstOpen as false, which the app treats as a first run.
		MainActivity main = Host.launch(false).get();

		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(tab instanceof IpcamClientActivity);
		LinearLayout container = (LinearLayout) main.findViewById(R.id.container);
		// The tab's activity runs inside MainActivity, with its decor view as the container's
		// first child.
		assertSame(tab.getWindow().getDecorView(), container.getChildAt(0));

		// Android creates the service that MainActivity starts; it registers with the native layer
		Intent service = shadowOf(app).getNextStartedService();
		// Robolectric records a started service without creating it, so the test builds the
		// service from the recorded intent.
		assertEquals(BridgeService.class.getName(), service.getComponent().getClassName());
		BridgeService bridge = Robolectric.buildService(BridgeService.class, service).create().get();
		assertSame(bridge, CameraProbe.callbackContext());
		// Waits for work done on another thread; the server string is compared after trimming.
		Host.await(() -> SystemValue.server.trim().equals(CameraProbe.server()));

		// first start: the tutorial opens
		assertEquals(TutovialActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// the welcome picture, full screen, for about 4 s
		View frame = main.findViewById(R.id.welcome_img_frame);
		// In the default locale the plain picture shows and the zh one is hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.pet_first_page).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.pet_first_page_zh).getVisibility());
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(View.VISIBLE, frame.getVisibility());
		// Host.await sleeps in real time between checks, so the elapsed time checked below is
		// wall-clock time. Full screen is dropped once the picture goes.
		Host.await(() -> frame.getVisibility() == View.GONE);
		assertTrue(System.currentTimeMillis() - start >= 4000);
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);

		// any later start: no tutorial
		MainActivity again = Host.launch(true).get();
		// With the flag set, no tutorial is requested.
		assertNull(shadowOf(again).getNextStartedActivityForResult());
	}

	@Test
	public void welcomePictureIsTheZhOneInChinese() {
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		MainActivity main = Host.launch(true).get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.pet_first_page_zh).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.pet_first_page).getVisibility());
	}

	@Test
	public void eachTabPressShowsItsScreenAndMovesTheHighlight() {
		MainActivity main = Host.launch(true).get();
		int[] tabs = { R.id.main_layout_clound, R.id.main_layout_model, R.id.main_layout_about,
				R.id.main_layout_vidicon };
		int[] icons = { R.id.main_img_clound, R.id.main_img_model, R.id.main_img_about,
				R.id.main_img_vidicon };
		int[] selected = { R.drawable.index_bottom_icon_cloud_over,
				R.drawable.index_bottom_icon_model_over, R.drawable.index_bottom_icon_info_over,
				R.drawable.index_bottom_icon_kits_over };
		int[] unselected = { R.drawable.index_bottom_icon_cloud_default,
				R.drawable.index_bottom_icon_model_default, R.drawable.index_bottom_icon_info_default,
				R.drawable.index_bottom_icon_kits };
		Class<?>[] screens = { CloudViewActivity.class, ProfilesActivity.class, AboutActivity.class,
				IpcamClientActivity.class };
		// The launch shows the camera tab, index 3, so that tab is the first expected to lose its
		// highlight.
		int previous = 3;
		for (int i = 0; i < tabs.length; i++) {
			View tab = main.findViewById(tabs[i]);
			// A single ACTION_DOWN switches the tab.
			tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

			Activity screen = main.getLocalActivityManager().getCurrentActivity();
			assertSame(screens[i], screen.getClass());
			assertSame(screen.getWindow().getDecorView(),
					((LinearLayout) main.findViewById(R.id.container)).getChildAt(0));
			// The selected tab gets 0x80111111, which is half alpha; the previous tab goes back to
			// the same color at alpha 0, so only one tab is highlighted at a time.
			assertEquals(0x80111111, background(tab));
			assertEquals(selected[i], resId((ImageView) main.findViewById(icons[i])));
			assertEquals(0x00111111, background(main.findViewById(tabs[previous])));
			assertEquals(unselected[previous], resId((ImageView) main.findViewById(icons[previous])));
			previous = i;
		}
	}

	@Test
	public void backTwiceOrTheBackBroadcastSendsTheTaskBack() {
		MainActivity main = Host.launch(true).get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed and only warns with a toast.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(main.getString(R.string.main_show_back), ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(main).isTaskMovedToBack());
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(shadowOf(main).isTaskMovedToBack());
		// Moving the task back does not finish the activity.
		assertFalse(main.isFinishing());

		// 4 s apart, then 7 min 1 s apart: each press only warns
		MainActivity late = Host.launch(true).get();
		late.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The clock is advanced between presses. Presses 4 s and then 7 min 1 s apart each come
		// too late and only warn again, while a press 3 s later counts as the second. The 421 s
		// gap shows that the whole elapsed time is compared, not only its seconds part, and each
		// warning restarts the window.
		for (Duration wait : new Duration[] { Duration.ofSeconds(4), Duration.ofSeconds(421) }) {
			ShadowSystemClock.advanceBy(wait);
			assertTrue(late.onKeyDown(KeyEvent.KEYCODE_BACK, back));
			assertFalse(shadowOf(late).isTaskMovedToBack());
		}
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		late.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(shadowOf(late).isTaskMovedToBack());

		MainActivity other = Host.launch(true).get();
		// A broadcast with action "back" has the same effect; it is handled on the main looper,
		// hence the wait.
		other.sendBroadcast(new Intent("back"));
		Host.await(() -> shadowOf(other).isTaskMovedToBack());
	}

	@Test
	public void menuOkFinishesAndTearsDown() {
		ActivityController<MainActivity> controller = Host.launch(true);
		MainActivity main = controller.get();
		// Waits until the native layer holds a server, so the null check after destroy shows that
		// teardown cleared it.
		Host.await(() -> CameraProbe.server() != null);
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exit_chenxu_show), shadowOf(dialog).getMessage());
		// Confirming only starts finishing, because Robolectric runs no later lifecycle steps by
		// itself.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.await(main::isFinishing);

		// Android then destroys it
		controller.pause().stop().destroy();
		// Once the lifecycle has run to destroy, the bridge service has been stopped and the
		// native server cleared.
		assertEquals(BridgeService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(CameraProbe.server());
	}

	/**
	 * Fills in the add form for one camera. For a non-zero type it picks the type at that list
	 * position in DeviceTypeSelectActivity and passes the result back by hand, because Robolectric
	 * does not deliver results between activities built separately.
	 */
	private static void addCamera(IpcamClientActivity tab, String did, String name, int type) {
		tab.findViewById(R.id.index_add).performClick();
		AddCameraActivity add = Host.startNext(AddCameraActivity.class);
		((EditText) add.findViewById(R.id.add_edit_camera_id)).setText(did);
		((EditText) add.findViewById(R.id.add_edit_camera_name)).setText(name);
		if (type != 0) {
			add.findViewById(R.id.select_device_type).performClick();
			ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
			// The picker opens with position 0 preselected.
			assertEquals(0, request.intent.getIntExtra("select_pos", -1));
			DeviceTypeSelectActivity select = Host.start(DeviceTypeSelectActivity.class, request.intent);
			ListView types = (ListView) select.findViewById(R.id.list_device_type);
			shadowOf(types).performItemClick(type);
			assertTrue(select.isFinishing());
			shadowOf(add).receiveResult(request.intent, shadowOf(select).getResultCode(),
					shadowOf(select).getResultIntent());
			// The only non-zero type used is 1, which is expected to read as the WVR type.
			assertEquals(add.getString(R.string.type_wvr_str),
					((TextView) add.findViewById(R.id.add_edit_dev_type)).getText().toString());
		}
		// OK finishes the add screen, which is expected to save the camera.
		add.findViewById(R.id.camera_add_ok_btn).performClick();
		assertTrue(add.isFinishing());
	}

	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void addedCamerasAreListedAndOpenTheirSettings() {
		ActivityController<MainActivity> controller = Host.launch(true);
		IpcamClientActivity tab = (IpcamClientActivity) controller.get().getLocalActivityManager()
				.getCurrentActivity();

		// an empty DID is refused
		tab.findViewById(R.id.index_add).performClick();
		AddCameraActivity add = Host.startNext(AddCameraActivity.class);
		((EditText) add.findViewById(R.id.add_edit_camera_name)).setText("Door");
		// With only a name set, OK shows the enter-ID toast and the screen stays open.
		add.findViewById(R.id.camera_add_ok_btn).performClick();
		assertEquals(add.getString(R.string.input_camera_id), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		addCamera(tab, "WVR-000001", "Door", 1);
		addCamera(tab, "IPC-000002", "Yard", 0);
		// Pausing and resuming makes the tab reload its list with the new cameras.
		controller.pause().resume();
		ListView list = (ListView) tab.findViewById(R.id.listviewCamera);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Door", rowText(list, 0, R.id.cameraDevName));
		assertEquals("IPC-000002", rowText(list, 1, R.id.cameraDevID));

		// the app restarts: the cameras come from the database
		controller.pause().stop().destroy();
		// Clearing the static list forces the relaunched tab to read the cameras back from the
		// database.
		SystemValue.arrayList.clear();
		tab = (IpcamClientActivity) Host.launch(true).get().getLocalActivityManager().getCurrentActivity();
		list = (ListView) tab.findViewById(R.id.listviewCamera);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Yard", rowText(list, 1, R.id.cameraDevName));

		// a camera's row opens its settings; the 3518e options show for type 1 only
		shadowOf(list).performItemClick(0);
		// Row 0 is the type 1 camera, so its settings show the 3518e options, while row 1, of type
		// 0, hides them.
		SettingActivity setting = Host.startNext(SettingActivity.class);
		assertEquals("WVR-000001", setting.getIntent().getStringExtra("cameraid"));
		assertEquals("Door", setting.getIntent().getStringExtra("camera_name"));
		assertEquals(View.VISIBLE, setting.findViewById(R.id.camera_3518e_option).getVisibility());
		shadowOf(list).performItemClick(1);
		setting = Host.startNext(SettingActivity.class);
		assertEquals(0, setting.getIntent().getIntExtra("camera_type", -1));
		assertEquals(View.GONE, setting.findViewById(R.id.camera_3518e_option).getVisibility());
	}
}
