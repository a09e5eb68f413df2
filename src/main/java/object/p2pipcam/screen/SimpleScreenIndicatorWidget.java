/*
 * Keeps a row of dot images in step with a ScrollScreen: addIndicator appends one dot per screen,
 * setCurrentScreen highlights the matching dot, and tapping a dot asks the ScrollScreen to snap to
 * that screen. setScrollScreen must be called before any dot is tapped, since clicks use that
 * field.
 */
package object.p2pipcam.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hsl.p2p3518e5350.client.R;

public class SimpleScreenIndicatorWidget extends LinearLayout implements ScrollScreen.ScreenIndicator{

	private ScrollScreen scrollScreen;
	public SimpleScreenIndicatorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	@Override
	public void addIndicator(int indiIndex) {
		ImageView point = new ImageView(getContext());
		point.setPadding(5, 5, 5, 5);
		// The tag carries the screen index that the click handler passes to snapToScreen.
		point.setTag(indiIndex);
		addView(point);
		point.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				scrollScreen.snapToScreen((Integer)v.getTag());
				
			}
		});
	}
	@Override
	public void setCurrentScreen(int currentScreen) {
		int childs = getChildCount();
		for(int i = 0; i <childs ;i ++)
		{
			ImageView point = (ImageView)getChildAt(i);
			// Highlighting compares child position, not the tag, so both agree only when dots are
			// added in index order from 0.
			if(i == currentScreen)
			{
				point.setBackgroundResource(R.drawable.screen_pot_selected);
			}else
			{
				point.setBackgroundResource(R.drawable.screen_pot_default);
			}
		}
	}
	@Override
	public void setScrollScreen(ScrollScreen scrollScreen) {
		this.scrollScreen = scrollScreen;
	}
	
}
