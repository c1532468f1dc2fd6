package com.example.xiehe.sliding;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the menu on the left and one page (a ShowView) on the right. Opening the menu shows it and
 * slides the page aside by the menu's width; a horizontal drag opens or closes it.
 */
public class SlidingMenu extends FrameLayout {
	private View leftView;
	private ShowView rightView;
	private boolean canMove = true;
	private float downX;
	private float downY;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The menu goes in at index 0, under the page, and starts hidden until a drag or the page's
	 * menu callback opens it.
	 */
	public void addLeftView(View view) {
		leftView = view;
		leftView.setVisibility(View.INVISIBLE);
		addView(leftView, 0);
	}

	/**
	 * Shows the page in place of the previous one, runs its init, closes the menu and hands the
	 * page its menu callbacks.
	 */
	public void addRightView(ShowView view) {
		// Only one page at a time: the old page's view is removed before the new one is added
		// above the menu.
		if (rightView != null) {
			removeView(rightView.exportView());
		}
		rightView = view;
		addView(view.exportView());
		view.setOnMenuStatusListener(new MenuStatusListener() {
			@Override
			public void onClick() {
				showMenu(!isMenuShowing());
			}
		});
		// A page can switch drag handling off and back on; while it is off, moves never open or
		// close the menu.
		view.setStartMove(new MenuStatusListener() {
			@Override
			public void onClick() {
				canMove = true;
			}
		});
		view.setStopMove(new MenuStatusListener() {
			@Override
			public void onClick() {
				canMove = false;
			}
		});
		view.init();
		// Every new page starts with the menu closed and no offset.
		showMenu(false);
	}

	private boolean isMenuShowing() {
		return leftView != null && leftView.getVisibility() == View.VISIBLE;
	}

	private void showMenu(boolean show) {
		if (leftView == null) {
			return;
		}
		leftView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		if (rightView != null) {
			// Before the first layout the menu's width is 0, so the page is not offset yet;
			// onLayout sets it again once the width is known.
			rightView.exportView().setTranslationX(show ? leftView.getWidth() : 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The menu's width is known only after layout, so the page's offset follows it here.
		showMenu(isMenuShowing());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepts only once a move counts as a horizontal drag, so taps and other gestures
		// still reach the children.
		return drag(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		drag(event);
		// Returns true so the later events of a gesture that started on empty space still arrive
		// here.
		return true;
	}

	/** Opens the menu on a drag to the right and closes it on one to the left. */
	private boolean drag(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && canMove) {
			float dx = event.getX() - downX;
			// A drag counts once it passes the touch slop and is more horizontal than vertical;
			// e.g. dx 180 and dy 5 opens the menu.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				showMenu(dx > 0);
				return true;
			}
		}
		return false;
	}

	public void onDestroy() {
		if (rightView != null) {
			rightView.onDestroy();
		}
	}
}
