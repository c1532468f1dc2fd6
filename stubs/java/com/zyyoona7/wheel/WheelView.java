/*
 * Stand-in for the WheelView of the com.zyyoona7.wheel library, which no registry here serves:
 * a small working replacement with only the members the app calls. It draws its items as rows
 * around the selected one, selects the row that is tapped and tells its listener.
 */
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<T> data = new ArrayList<T>();
	private int selected;
	private OnItemSelectedListener<T> listener;

	public interface OnItemSelectedListener<T> {
		void onItemSelected(WheelView<T> wheelView, T data, int position);
	}

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSize(18, true);
	}

	public void setData(List<T> data) {
		this.data = data == null ? new ArrayList<T>() : data;
		selected = 0;
		invalidate();
	}

	public void setSelectedItemPosition(int position) {
		if (position >= 0 && position < data.size()) {
			selected = position;
			invalidate();
		}
	}

	public void setTextSize(float size, boolean isSp) {
		paint.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics()) : size);
		invalidate();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
		this.listener = listener;
	}

	private float itemHeight() {
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		for (int i = 0; i < data.size(); i++) {
			float y = center + (i - selected) * itemHeight();
			if (y < -itemHeight() || y > getHeight() + itemHeight()) {
				continue;
			}
			paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
			canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f,
					y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In this stub a touch never scrolls: on release it selects the row under the finger and
		// calls the listener. The library's wheel instead follows drags and flings.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && !data.isEmpty()) {
			int position = selected + Math.round((event.getY() - getHeight() / 2f) / itemHeight());
			selected = Math.max(0, Math.min(data.size() - 1, position));
			invalidate();
			if (listener != null) {
				listener.onItemSelected(this, data.get(selected), selected);
			}
		}
		return true;
	}
}
