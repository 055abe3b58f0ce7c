/*
 * Shows a layout with a menu button that opens the right-side sliding menu, which can also be
 * dragged open from anywhere on the screen.
 */
package com.nornefen.international_clinic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlideActivity extends BaseActivity {



	ImageView slideBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		setContentView(R.layout.activity_slide);
		
		slideBtn = (ImageView) findViewById(R.id.menuButton);
		
		// The second call sets the shadow again, so the shadow drawable is the one left in effect.
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadow);
		
		slideBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSecondaryMenu();
				
			}
		});

	}
	
}
