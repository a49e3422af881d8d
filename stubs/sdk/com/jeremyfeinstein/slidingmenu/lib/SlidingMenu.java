/*
 * Small working replacement for the SlidingMenu library (a side menu behind the screen's content),
 * which no registry serves. It holds the menu behind and the activity's content above; showing the
 * menu moves the content aside by the menu's width. Touch dragging, the shadow and the fade are not
 * rebuilt: their setters do nothing.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private View menu;
	private View content;
	private boolean menuShowing;
	private int behindWidth;
	private int behindOffset;
	private OnOpenListener openListener;
	private OnCloseListener closeListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Only mode 0 (LEFT), the menu on the left side. */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidth(int width) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	/** The menu's width is the screen's less this offset, unless setBehindWidth sets it. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		menu.getLayoutParams().width = width;
		menu.requestLayout();
	}

	/**
	 * Only slide style 1 (SLIDING_CONTENT): the activity's content view is moved into this menu, which takes its place
	 * in the window, so the activity still finds its own views.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		contentParent.addView(this);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout into this view, behind the content, hidden. */
	public void setMenu(int layoutRes) {
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		menu.setLayoutParams(new LayoutParams(behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		menu.setVisibility(GONE);
		addView(menu, 0);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** Shows the menu if it is hidden, hides it if it is showing. */
	public void toggle() {
		menuShowing = !menuShowing;
		menu.setVisibility(menuShowing ? VISIBLE : GONE);
		content.setTranslationX(menuShowing ? menuWidth() : 0);
		if (menuShowing) {
			if (openListener != null) {
				openListener.onOpen();
			}
		} else if (closeListener != null) {
			closeListener.onClose();
		}
	}

	private int menuWidth() {
		if (behindWidth > 0) {
			return behindWidth;
		}
		return getWidth() - behindOffset;
	}
}
