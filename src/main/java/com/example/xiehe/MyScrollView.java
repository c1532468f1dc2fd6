/*
 * A ScrollView that calls one registered listener whenever a scroll change leaves the viewport
 * touching the bottom of the content.
 */
package com.example.xiehe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义scrollview.
 * 实现回调接口方便实现scrollview的滑动监听
 *
 */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ScrollBottomListener scrollBottomListener;

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollListener(ScrollBottomListener scrollListener){
        this.scrollBottomListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bottom test adds the visible height to the new top offset and compares it with the
        // scroll range: content 2000 px tall in an 800 px view reaches it at t = 1200. It is
        // checked on every scroll change, so the listener can fire several times while the view
        // stays at the bottom.
        super.onScrollChanged(l, t, oldl, oldt);
        //如果当前滑动到底部
        if (t + getHeight() >= computeVerticalScrollRange()) {
            if(scrollBottomListener!= null ) {
                scrollBottomListener.scrollBottom();
            }
        }
    }

    /**
     * 滑动监听回调接口
     */
    public interface ScrollBottomListener{
        void scrollBottom();
    }
}
