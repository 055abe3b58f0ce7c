/*
 * Stand-in for the PageControl of the "Android Tools" UI library (uk.co.jasonfry.android.tools.ui,
 * not served by Maven Central): a row of dots, one per page of a SwipeView, the current page's dot
 * selected and drawn in another colour. Written from the app's calls.
 */
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class PageControl extends LinearLayout {

	private static final int DOT_COLOR = 0xFFBBBBBB;
	private static final int CURRENT_DOT_COLOR = 0xFF2A7AB0;

	private int mCurrentPage;

	public PageControl(Context context) {
		this(context, null);
	}

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setPageCount(int count) {
		removeAllViews();
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(size / 2, size / 2, size / 2, size / 2);
			addView(dot, lp);
		}
		setCurrentPage(mCurrentPage);
	}

	public void setCurrentPage(int page) {
		mCurrentPage = page;
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == page ? CURRENT_DOT_COLOR : DOT_COLOR);
			getChildAt(i).setBackgroundDrawable(shape);
			getChildAt(i).setSelected(i == page);
		}
	}
}
