/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib, not served by Maven
 * Central): the root view of a SlidingFragmentActivity. It holds the screen's content frame and,
 * beside it, the menu, which stays hidden until shown. Written from the app's calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout mContent;
	private final FrameLayout mMenu;
	private int mMode = LEFT;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private int mOffset;
	private float mFade;
	private Drawable mShadow;
	private boolean mShowing;

	private final Paint mFadePaint = new Paint();
	private final int mSlop;
	private final int mMargin;
	private float mDownX, mDownY;
	private boolean mSwiping;

	public SlidingMenu(Context context) {
		super(context);
		mContent = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMenu = new FrameLayout(context);
		// taps on the menu's empty parts must not reach the content under it
		mMenu.setClickable(true);
		mMenu.setVisibility(View.GONE);
		addView(mMenu);
		applyMenuLayout();
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMargin = (int) (48 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	/** Puts the screen's layout into the content frame, replacing what was there. */
	public void setContent(View view, ViewGroup.LayoutParams params) {
		mContent.removeAllViews();
		mContent.addView(view, params);
	}

	/** Puts the menu's layout into the menu frame. */
	public void setMenu(View view) {
		mMenu.removeAllViews();
		mMenu.addView(view);
	}

	public void setMode(int mode) {
		mMode = mode;
		applyMenuLayout();
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	/** The content stays visible by this much beside the open menu. */
	public void setBehindOffsetRes(int resID) {
		mOffset = getResources().getDimensionPixelSize(resID);
		applyMenuLayout();
	}

	/** How dark the visible strip of content gets while the menu is open, 0 to 1. */
	public void setFadeDegree(float degree) {
		mFade = degree;
		invalidate();
	}

	/** Drawn along the inner edge of the open menu. */
	public void setSecondaryShadowDrawable(int resID) {
		mShadow = getResources().getDrawable(resID);
		invalidate();
	}

	public void toggle() {
		setShowing(!mShowing);
	}

	public void showSecondaryMenu() {
		setShowing(true);
	}

	private void setShowing(boolean showing) {
		mShowing = showing;
		mMenu.setVisibility(showing ? View.VISIBLE : View.GONE);
		invalidate();
	}

	private void applyMenuLayout() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (mMode == LEFT) {
			lp.gravity = Gravity.LEFT;
			lp.rightMargin = mOffset;
		} else {
			lp.gravity = Gravity.RIGHT;
			lp.leftMargin = mOffset;
		}
		mMenu.setLayoutParams(lp);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!mShowing) {
			return;
		}
		// the strip of content left beside the menu
		Rect strip = mMode == LEFT
				? new Rect(mMenu.getRight(), 0, getWidth(), getHeight())
				: new Rect(0, 0, mMenu.getLeft(), getHeight());
		mFadePaint.setColor((int) (mFade * 255) << 24);
		canvas.drawRect(strip, mFadePaint);
		if (mShadow != null) {
			int w = mShadow.getIntrinsicWidth() > 0 ? mShadow.getIntrinsicWidth()
					: (int) (10 * getResources().getDisplayMetrics().density);
			if (mMode == LEFT) {
				mShadow.setBounds(mMenu.getRight(), 0, mMenu.getRight() + w, getHeight());
			} else {
				mShadow.setBounds(mMenu.getLeft() - w, 0, mMenu.getLeft(), getHeight());
			}
			mShadow.draw(canvas);
		}
	}

	// Touch: a sideways swipe over the content opens the menu (from anywhere with
	// TOUCHMODE_FULLSCREEN, from the menu's edge with TOUCHMODE_MARGIN, never with TOUCHMODE_NONE);
	// a tap beside the open menu closes it.

	private boolean inMenu(MotionEvent ev) {
		return ev.getX() >= mMenu.getLeft() && ev.getX() < mMenu.getRight();
	}

	private boolean canOpenFrom(float x) {
		if (mTouchMode == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		if (mTouchMode == TOUCHMODE_MARGIN) {
			return mMode == LEFT ? x < mMargin : x > getWidth() - mMargin;
		}
		return false;
	}

	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			return mShowing && !inMenu(ev);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			boolean opening = mMode == LEFT ? dx > 0 : dx < 0;
			if (!mShowing && canOpenFrom(mDownX) && opening
					&& Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(dy)) {
				mSwiping = true;
			}
			return mSwiping;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mShowing || mTouchMode != TOUCHMODE_NONE;
		case MotionEvent.ACTION_UP:
			if (mSwiping) {
				setShowing(true);
			} else if (mShowing && !inMenu(ev)) {
				setShowing(false);
			}
			mSwiping = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mSwiping = false;
			break;
		}
		return true;
	}
}
