package com.nornefen.international_clinic;

import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's TabHost puts each tab's indicator into the TabHost itself; a phone puts it into
 * the TabWidget, where the tab screens look for it. This one moves it there. The tab's activity
 * is not started: a test starts it from its spec's intent.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {

	@RealObject
	TabHost tabHost;

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		View indicator = shadowOf(spec).getIndicatorAsView();
		tabHost.removeView(indicator);
		getTabWidget().addView(indicator);
	}
}
