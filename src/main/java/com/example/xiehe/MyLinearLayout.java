/*
 * Sets this LinearLayout's height to 19/20 of its measured width after the normal measure pass,
 * ignoring the measured height.
 */
package com.example.xiehe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer math truncates: width 400 gives 380, and width 401 gives 7619 / 20 = 380.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //设置控件最终的宽度高度
        setMeasuredDimension(getMeasuredWidth(),
                getMeasuredWidth() * 19 / 20 );
    }
}
