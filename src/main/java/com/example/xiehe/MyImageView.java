/*
 * Makes this ImageView's height follow its measured width at a fixed 2339:1653 ratio, replacing
 * the height from the normal measure pass.
 */
package com.example.xiehe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {


    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a width of 1000 gives round(1000 × 2339 / 1653) = 1415.
        int measuredWidth = getMeasuredWidth();
        //设置控件最终的宽度高度
        setMeasuredDimension(getMeasuredWidth(),
                Math.round(measuredWidth * 2339f / 1653f));
    }
}
