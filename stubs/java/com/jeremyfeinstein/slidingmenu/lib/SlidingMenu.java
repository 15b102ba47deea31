/*
 * Stand-in for the SlidingMenu library, which no reachable registry serves: a menu behind the
 * screen, uncovered by toggle() and, when sliding is enabled, by a swipe to the right. Only what
 * the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private boolean menuShowing;
	private boolean slidingEnabled = true;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float fadeDegree;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private float downX;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		// Moves the content at once, where the library slides it over with an animation.
		above.setTranslationX(getWidth() - behindOffset);
	}

	public void showContent() {
		menuShowing = false;
		behind.setVisibility(View.GONE);
		above.setTranslationX(0);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	/** The part of the screen that stays uncovered beside the open menu. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
		behind.requestLayout();
	}

	/**
	 * Shadow width, drawable and fade degree are stored but never drawn here, unlike the library.
	 */
	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (menuShowing) {
			above.setTranslationX(w - behindOffset);
		}
	}

	/**
	 * Takes a swipe from anywhere, whatever touchModeAbove holds; in the library, TOUCHMODE_MARGIN
	 * limits it to the screen edge.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!slidingEnabled) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = event.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if ((dx > slop && !menuShowing) || (dx < -slop && menuShowing)) {
				toggle();
				return true;
			}
		}
		return false;
	}
}
