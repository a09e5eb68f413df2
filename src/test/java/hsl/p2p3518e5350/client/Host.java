package hsl.p2p3518e5350.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import object.p2pipcam.system.SystemValue;
import object.p2pipcam.utils.DataBaseHelper;

/**
 * Test helper: does what Android does between the app's parts, and waits for the stand-in
 * camera's thread.
 */
public class Host {
	/** Runs the main looper until the condition holds, for 10 s at most. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the activity that the app asked Android to start last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext(Class<T> type) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + " to be started, got " + intent);
		}
		return (T) start(type, intent);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Opens the launcher activity; with the tutorial seen, as on any start but the first. */
	public static ActivityController<MainActivity> launch(boolean tutorialSeen) {
		RuntimeEnvironment.getApplication().getSharedPreferences("TutorialView", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstOpen", tutorialSeen).commit();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Forgets what an earlier test left in the app's static state. */
	public static void reset() {
		SystemValue.arrayList.clear();
		DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).close();
	}
}
