/*
 * Robolectric tests that drive the about and model tabs through MainActivity as a user would: a
 * tab is chosen by dispatching a touch-down on it, a row is tapped with performClick, and the
 * screen it starts is taken from Host. The help test checks that the WebView loads the asset page
 * for the locale and that the asset exists. The sound test follows the mark images and each
 * MediaPlayer's state across choices and a reopen. tearDown restores the default locale and resets
 * Host, since the tests change both.
 */
package hsl.p2p3518e5350.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	/**
	 * Saved when the test object is made, so tearDown can restore the default locale that the help
	 * test changes.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		Host.reset();
	}

	private static Activity tab(MainActivity main, int tab) {
		// A single ACTION_DOWN at (1, 1) on the tab's view switches tabs, and the tab's activity
		// is then read from the local activity manager.
		main.findViewById(tab).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Opens the about tab and taps one of its rows. */
	private static <T extends Activity> T open(int row, Class<T> screen) {
		tab(Host.launch(true).get(), R.id.main_layout_about).findViewById(row).performClick();
		return Host.startNext(screen);
	}

	private static String helpPage() throws Exception {
		WebView web = (WebView) open(R.id.soft_help_layout, SoftHelpActivity.class).findViewById(R.id.aboutid);
		String url = shadowOf(web).getLastLoadedUrl().trim();
		String asset = url.substring("file:///android_asset/".length());
		// Opening the asset proves the page exists, since the asset manager throws for a missing
		// one.
		InputStream page = RuntimeEnvironment.getApplication().getAssets().open(asset);
		page.close();
		return asset;
	}

	@Test
	public void helpLoadsThePageOfTheLocale() throws Exception {
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertEquals("help_zh.html", helpPage());
		Locale.setDefault(new Locale("pl"));
		assertEquals("help_pl.html", helpPage());
		Locale.setDefault(Locale.GERMAN);
		// A locale with no page of its own, German here, falls back to the English page.
		assertEquals("help_en.html", helpPage());
	}

	@Test
	public void versionShowsTheVersionCode() throws Exception {
		SoftVersionActivity version = open(R.id.soft_version_layout, SoftVersionActivity.class);
		int code = version.getPackageManager().getPackageInfo(version.getPackageName(), 0).versionCode;
		// The test build's versionCode is 1, so the label must read "1".
		assertEquals(1, code);
		assertEquals("1", ((TextView) version.findViewById(R.id.tv_version_code)).getText().toString());
		assertEquals(version.getString(R.string.app_name),
				((TextView) version.findViewById(R.id.tv_soft_name)).getText().toString());
	}

	@Test
	public void feedbackOpensAndBackClosesIt() {
		FeedBackActivity feedback = open(R.id.email_feedback_layout, FeedBackActivity.class);
		feedback.findViewById(R.id.back).performClick();
		assertTrue(feedback.isFinishing());
	}

	/** The row's mark; 0 when it shows none (no drawable, or setImageBitmap(null)'s empty one). */
	private static int mark(Activity sound, int id) {
		BitmapDrawable mark = (BitmapDrawable) ((ImageView) sound.findViewById(id)).getDrawable();
		// getCreatedFromResId tells which drawable resource the mark was made from, so it can be
		// compared with R.drawable.selected.
		return mark == null || mark.getBitmap() == null ? 0 : shadowOf(mark).getCreatedFromResId();
	}

	@Test
	public void alarmSoundMarksPlaysAndKeepsTheChoice() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every player reports a duration of 200 and no preparation delay, so playback can start;
		// the listener records each player created, newest last.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		SettingSoundActivity sound = open(R.id.system_set_layout, SettingSoundActivity.class);
		// With no stored choice, the first row is marked.
		assertEquals(R.drawable.selected, mark(sound, R.id.one_image));
		assertEquals(0, mark(sound, R.id.tow_image));

		sound.findViewById(R.id.tow_item).performClick();
		assertEquals(0, mark(sound, R.id.one_image));
		assertEquals(R.drawable.selected, mark(sound, R.id.tow_image));
		assertEquals(0, mark(sound, R.id.three_image));
		// The newest player is the preview started by this tap.
		MediaPlayer player = players.get(players.size() - 1);
		assertEquals(R.raw.photoshutter, shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());

		// the next preview releases the last one's player, and leaving the screen releases its own
		sound.findViewById(R.id.three_item).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		sound.findViewById(R.id.back).performClick();
		assertTrue(sound.isFinishing());
		// finish() alone does not destroy the activity under Robolectric, so onDestroy is called
		// directly to check the release.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(sound);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());

		// the choice is kept when the screen opens again
		sound = open(R.id.system_set_layout, SettingSoundActivity.class);
		assertEquals(0, mark(sound, R.id.tow_image));
		assertEquals(R.drawable.selected, mark(sound, R.id.three_image));
	}

	@Test
	public void modelTabShowsTheCentredToastEachTimeItComesToTheFront() {
		MainActivity main = Host.launch(true).get();
		assertTrue(tab(main, R.id.main_layout_model) instanceof ProfilesActivity);
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(Gravity.CENTER, toast.getGravity());
		assertEquals(main.getString(R.string.model_manager_str), ((TextView) toast.getView()).getText().toString());
		assertEquals(1, ShadowToast.shownToastCount());

		tab(main, R.id.main_layout_about);
		// Leaving for another tab shows no toast, and returning to the model tab shows it again,
		// so the count grows each time the tab comes to the front.
		assertEquals(1, ShadowToast.shownToastCount());
		tab(main, R.id.main_layout_model);
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
