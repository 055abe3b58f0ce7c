/*
 * Stand-in for the SwipeView of the "Android Tools" UI library (uk.co.jasonfry.android.tools.ui,
 * not served by Maven Central): pages side by side, each as wide as the view, one page shown;
 * a sideways swipe or scrollToPage moves to a page and tells the listener and the PageControl.
 * Written from the app's calls.
 */
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeView extends HorizontalScrollView {

	public interface OnPageChangedListener {
		void onPageChanged(int oldPage, int newPage);
	}

	private final LinearLayout mContainer;
	private int mCurrentPage;
	private OnPageChangedListener mListener;
	private PageControl mPageControl;
	private float mDownX;
	private boolean mTouching;

	public SwipeView(Context context) {
		this(context, null);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		super.addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
	}

	/** Adds a page after the others. */
	@Override
	public void addView(View page) {
		mContainer.addView(page, new LinearLayout.LayoutParams(getPageWidth(),
				LinearLayout.LayoutParams.MATCH_PARENT));
		if (mPageControl != null) {
			mPageControl.setPageCount(getPageCount());
		}
	}

	/** The group that holds the pages: its child i is page i. */
	public ViewGroup getChildContainer() {
		return mContainer;
	}

	public int getPageCount() {
		return mContainer.getChildCount();
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		mListener = listener;
	}

	public void setPageControl(PageControl pageControl) {
		mPageControl = pageControl;
		pageControl.setPageCount(getPageCount());
		pageControl.setCurrentPage(mCurrentPage);
	}

	public void scrollToPage(int page) {
		int oldPage = mCurrentPage;
		mCurrentPage = page;
		scrollTo(page * getPageWidth(), 0);
		if (mPageControl != null) {
			mPageControl.setCurrentPage(page);
		}
		if (mListener != null && oldPage != page) {
			mListener.onPageChanged(oldPage, page);
		}
	}

	private int getPageWidth() {
		return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// every page is as wide as the view
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			mContainer.getChildAt(i).getLayoutParams().width = width;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mTouching) {
			scrollTo(mCurrentPage * getPageWidth(), 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mTouching = true;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP
				|| ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			mTouching = false;
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			return super.onTouchEvent(ev);
		}
		// end the scroll view's drag without its fling, then settle on a page
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();

		int page = mCurrentPage;
		float dx = mDownX - ev.getX();
		if (action == MotionEvent.ACTION_UP && Math.abs(dx) > getPageWidth() / 4) {
			page += dx > 0 ? 1 : -1;
		}
		page = Math.max(0, Math.min(getPageCount() - 1, page));
		scrollToPage(page);
		return true;
	}
}
