/*
 * Robolectric tests of the tutorial: each test opens it from the intent the main activity started,
 * then drives its ScrollScreen with synthetic swipes and dot clicks. The page pictures depend on
 * the default locale, and the dots show which page is current. A forward swipe from the last page
 * must finish the activity. tearDown puts back the default locale and resets Host after every
 * test.
 */
package hsl.p2p3518e5350.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import object.p2pipcam.screen.ScrollScreen;

@RunWith(RobolectricTestRunner.class)
public class TutovialActivityTest {
	/**
	 * Read when the test object is built, before any test changes the default locale, so tearDown
	 * can put it back and later tests don't see another locale's pictures.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		Host.reset();
	}

	/** Opens the tutorial as MainActivity does on the first start. */
	private static TutovialActivity open() {
		MainActivity main = Host.launch(false).get();
		return Host.start(TutovialActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent);
	}

	private static ScrollScreen screen(TutovialActivity tutorial) {
		return (ScrollScreen) tutorial.findViewById(R.id.scroll_screen);
	}

	/**
	 * Sends down, one move at the midpoint, then up, 10 ms apart and all at y 100. The direction
	 * of the drag picks the page: on a screen 480 wide, next drags from 460 through 240 to 20.
	 */
	private static void swipe(ScrollScreen screen, float from, float to) {
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 100, 0));
	}

	private static void next(ScrollScreen screen) {
		swipe(screen, screen.getWidth() - 20, 20);
	}

	private static void previous(ScrollScreen screen) {
		swipe(screen, 20, screen.getWidth() - 20);
	}

	/** Checks that the page is shown and that its dot alone is selected. */
	private static void assertPage(TutovialActivity tutorial, int page) {
		ScrollScreen screen = screen(tutorial);
		// On a screen 480 wide, page 2 must be scrolled to x 960.
		assertEquals(page * screen.getWidth(), screen.getScrollX());
		ViewGroup dots = (ViewGroup) tutorial.findViewById(R.id.screen_indicator);
		assertEquals(4, dots.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(i == page ? R.drawable.screen_pot_selected : R.drawable.screen_pot_default,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}

	/**
	 * Opens a new tutorial on each call, so it reads the locale set just before it. The four ids
	 * must be given in page order.
	 */
	private static void assertPictures(int... pictures) {
		ScrollScreen screen = screen(open());
		assertEquals(4, screen.getChildCount());
		for (int i = 0; i < 4; i++) {
			ImageView page = (ImageView) screen.getChildAt(i);
			assertEquals(pictures[i], shadowOf(page.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void fourPagesInTheLocalesVariant() {
		Locale.setDefault(Locale.ENGLISH);
		assertPictures(R.drawable.new_func1en, R.drawable.new_func2en, R.drawable.new_func3en,
				R.drawable.new_func4en);
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertPictures(R.drawable.new_func1, R.drawable.new_func2, R.drawable.new_func3,
				R.drawable.new_func4);
		Locale.setDefault(new Locale("pl"));
		assertPictures(R.drawable.new_func1pl, R.drawable.new_func2pl, R.drawable.new_func3pl,
				R.drawable.new_func4pl);
	}

	@Test
	public void swipesAndDotsMoveThePageAndASwipePastTheLastCloses() {
		TutovialActivity tutorial = open();
		ScrollScreen screen = screen(tutorial);
		// With a width of 0, every page would expect scroll 0, and the swipes would start at
		// negative x.
		assertTrue(screen.getWidth() > 0);
		assertPage(tutorial, 0);

		// one past the first page stays on it
		previous(screen);
		assertPage(tutorial, 0);
		next(screen);
		assertPage(tutorial, 1);
		next(screen);
		assertPage(tutorial, 2);

		// a dot snaps to its page
		ViewGroup dots = (ViewGroup) tutorial.findViewById(R.id.screen_indicator);
		dots.getChildAt(0).performClick();
		assertPage(tutorial, 0);
		dots.getChildAt(3).performClick();
		assertPage(tutorial, 3);
		assertFalse(tutorial.isFinishing());

		// a tap is no swipe
		swipe(screen, 100, 101);
		assertPage(tutorial, 3);
		assertFalse(tutorial.isFinishing());

		next(screen);
		assertPage(tutorial, 3);
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void goingBackFromTheLastPageKeepsItOpen() {
		TutovialActivity tutorial = open();
		ScrollScreen screen = screen(tutorial);
		next(screen);
		next(screen);
		next(screen);
		assertPage(tutorial, 3);
		// Reaching the last page and then leaving it must not close it. Only a forward swipe made
		// while on page 3 finishes the activity.
		previous(screen);
		assertPage(tutorial, 2);
		next(screen);
		assertPage(tutorial, 3);
		assertFalse(tutorial.isFinishing());
		next(screen);
		assertTrue(tutorial.isFinishing());
	}
}
