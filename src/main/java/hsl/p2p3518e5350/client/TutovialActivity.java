/*
 * Shows a full-screen, four-page swipe tutorial whose images follow the system language. onCreate
 * only sets the layout; onContentChanged, which Activity calls after setContentView, finds the
 * ScrollScreen and optional indicator, links them, adds four pages with this activity as the
 * content factory and listens for page changes. createScreenContent builds each page as an
 * ImageView, and onScreenChanged closes the activity when the last page is reported twice without
 * a lower page in between.
 */
package hsl.p2p3518e5350.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Locale;

import object.p2pipcam.screen.ScrollScreen;

public class TutovialActivity extends Activity implements ScrollScreen.OnScreenChangeListener, ScrollScreen.ScreenContentFactory{
      
	private ScrollScreen.ScreenIndicator mTutorialIndicator;
	private ScrollScreen screen;
	/**
	 * True once page 3 has been reported and no page 0-2 has been reported since.
	 */
	private boolean lastPageShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.pet_screen_content);
		
	}

	/**
	 * The views from setContentView exist here, so lookups and page setup happen in this callback
	 * rather than in onCreate.
	 */
	@Override
	public void onContentChanged() {
		
        mTutorialIndicator = (ScrollScreen.ScreenIndicator)findViewById(R.id.screen_indicator);
        screen = (ScrollScreen)findViewById(R.id.scroll_screen);
        //添加指示器显示
        if (mTutorialIndicator != null) {
            screen.setScreenIndicator(mTutorialIndicator);
            mTutorialIndicator.setScrollScreen(screen);
        }
        //屏幕添加
        screen.addScreen(4, this);
        screen.setOnScreenChangedListener(this);
	}

	/**
	 * Reaching page 3 sets lastPageShown. A second change event reporting 3 before any lower page
	 * closes the activity, and returning to pages 0-2 clears the flag.
	 */
	@Override
	public void onScreenChanged(int index) {
		if(index < 3){
			lastPageShown = false;
		}
		// Tracing the events 2, 3, 3: the first 3 sets the flag and the second finishes. For 3, 2,
		// 3, the 2 clears the flag, so the later 3 only sets it again.
		if(index == 3){
			if(lastPageShown){
				this.finish();
			}
			lastPageShown = true;
		}
	}

	/**
	 * Pages in Chinese or Polish for those languages; any other language falls back to English.
	 */
	@Override
	public View createScreenContent(int index) {
		// Each page fills its parent in both directions. An index outside 0-3 matches no case and
		// returns an ImageView with no image.
		ImageView tutorialPage = new ImageView(this);
		tutorialPage.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		switch (index) {
		case 0:
			if(Locale.getDefault().getLanguage().equals("zh") || Locale.getDefault().getLanguage().equals("zh_CN")){
				tutorialPage.setImageResource(R.drawable.new_func1);
			}else{
				if(!Locale.getDefault().getLanguage().equals("pl")){
					tutorialPage.setImageResource(R.drawable.new_func1en);
				}else{
					tutorialPage.setImageResource(R.drawable.new_func1pl);
				}
								
			}
			break;
		case 1:
			if(Locale.getDefault().getLanguage().equals("zh") || Locale.getDefault().getLanguage().equals("zh_CN")){
				tutorialPage.setImageResource(R.drawable.new_func2);
			}else{
				if(!Locale.getDefault().getLanguage().equals("pl")){
					tutorialPage.setImageResource(R.drawable.new_func2en);
				}else{
					tutorialPage.setImageResource(R.drawable.new_func2pl);
				}
								
			}
			break;
		case 2:
			if(Locale.getDefault().getLanguage().equals("zh") || Locale.getDefault().getLanguage().equals("zh_CN")){
				tutorialPage.setImageResource(R.drawable.new_func3);
			}else{
				if(!Locale.getDefault().getLanguage().equals("pl")){
					tutorialPage.setImageResource(R.drawable.new_func3en);
				}else{
					tutorialPage.setImageResource(R.drawable.new_func3pl);
				}
								
			}
			break;
		case 3:
			if(Locale.getDefault().getLanguage().equals("zh") || Locale.getDefault().getLanguage().equals("zh_CN")){
				tutorialPage.setImageResource(R.drawable.new_func4);
			}else{
				if(!Locale.getDefault().getLanguage().equals("pl")){
					tutorialPage.setImageResource(R.drawable.new_func4en);
				}else{
					tutorialPage.setImageResource(R.drawable.new_func4pl);
				}
								
			}
			break;
			
		}
		return tutorialPage;
	}
}
