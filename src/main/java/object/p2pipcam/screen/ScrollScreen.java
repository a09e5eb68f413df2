package object.p2pipcam.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Shows one full-size page at a time, the pages side by side. A horizontal swipe snaps to the next
 * or previous page; one past either end snaps back to the end page.
 */
public class ScrollScreen extends ViewGroup {

	public interface ScreenIndicator {
		void addIndicator(int indiIndex);

		void setCurrentScreen(int currentScreen);

		void setScrollScreen(ScrollScreen scrollScreen);
	}

	public interface OnScreenChangeListener {
		void onScreenChanged(int index);
	}

	public interface ScreenContentFactory {
		View createScreenContent(int index);
	}

	private ScreenIndicator screenIndicator;
	private OnScreenChangeListener onScreenChangeListener;
	private int currentScreen = 0;
	private float downX;// 手指按下的位置
	private int touchSlop;

	public ScrollScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScreenIndicator(ScreenIndicator screenIndicator) {
		this.screenIndicator = screenIndicator;
	}

	public void setOnScreenChangedListener(OnScreenChangeListener listener) {
		this.onScreenChangeListener = listener;
	}

	/**
	 * Makes the pages through the factory and a dot for each through the indicator.
	 */
	public void addScreen(int count, ScreenContentFactory factory) {
		for (int i = 0; i < count; i++) {
			addView(factory.createScreenContent(i));
			if (screenIndicator != null) {
				screenIndicator.addIndicator(i);
			}
		}
		if (screenIndicator != null) {
			screenIndicator.setCurrentScreen(currentScreen);
		}
	}

	/**
	 * Shows the page, kept within the pages there are, and reports it to the indicator and the
	 * listener.
	 */
	public void snapToScreen(int whichScreen) {
		currentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(currentScreen * getWidth(), 0);
		if (screenIndicator != null) {
			screenIndicator.setCurrentScreen(currentScreen);
		}
		if (onScreenChangeListener != null) {
			onScreenChangeListener.onScreenChanged(currentScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// 页面跟随手指移动
			scrollTo(currentScreen * getWidth() + (int) (downX - event.getX()), 0);
			break;
		case MotionEvent.ACTION_UP:
			float distance = event.getX() - downX;
			if (distance < -touchSlop) {
				snapToScreen(currentScreen + 1);
			} else if (distance > touchSlop) {
				snapToScreen(currentScreen - 1);
			} else {
				scrollTo(currentScreen * getWidth(), 0);
			}
			break;
		}
		return true;
	}
}
