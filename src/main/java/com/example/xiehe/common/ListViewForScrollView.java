/*
 * A ListView meant to sit inside a scrolling parent: it measures itself tall enough for every row
 * and swallows drag gestures, so it never scrolls on its own.
 */
package com.example.xiehe.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context) {
		super(context);
	}

	/**
	 * 高度取 Integer.MAX_VALUE >> 2 的 AT_MOST，使列表展开全部内容。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the 30 bits MeasureSpec leaves for size,
		// since the top two bits hold the mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_MOVE is consumed; down and up events still pass through, so row taps keep
		// working.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;// 返回true表示自己消费掉,不再下传
		}
		return super.dispatchTouchEvent(ev);
	}

}
