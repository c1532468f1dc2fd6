/*
 * Collapses and expands this LinearLayout by animating its own layout height between 0 and the
 * tallest height it has been measured at. onMeasure records that height, showView and hideView
 * flip isExpand and start a DropDownAnim that writes the height on each frame, and switchView
 * picks one of them and swaps an indicator icon. The layout starts expanded, so the first
 * switchView call collapses it.
 */
package com.example.xiehe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 描  述：可展开、收缩的LinearLayout
 */

public class ExpandableLayout extends LinearLayout {
    private boolean isExpand = true;
    private Animation animationUp;
    private Animation animationDown;
    private Context context;

    /**
     * Only grows: with 300 stored, a measure of 120 during a collapse is ignored, so expanding
     * returns to the full size. It stays 0 until the first non-zero measure.
     */
    int height;

    public ExpandableLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(height == 0 && getMeasuredHeight()!= 0 || getMeasuredHeight()>height)
            height = getMeasuredHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void showView(View animView) {
        if(!isExpand) {
            isExpand = true;
            // The animation resizes this layout but is started on animView, so it advances only
            // while animView is drawn; the fade is added on expand only.
            animationDown = new DropDownAnim(this, height, isExpand);
            animationDown.setDuration(100);
            animView.startAnimation(animationDown);
            this.startAnimation(AnimationUtils.loadAnimation(context, R.anim.animalpha));
        }
    }

    public void hideView(View animView) {
        if(isExpand) {
            isExpand = false;
            animationUp = new DropDownAnim(this, height, isExpand);
            animationUp.setDuration(100);
            animView.startAnimation(animationUp);
        }
    }


    public void switchView(View animView, View cornerView){
        // cornerView must contain an ImageView with id item_status.
        ImageView status = (ImageView)cornerView.findViewById(R.id.item_status);
        if(isExpand){
            status.setImageResource(R.drawable.show);
            hideView(animView);
        }else {
            status.setImageResource(R.drawable.hide);
            showView(animView);
        }
    }

    class DropDownAnim extends Animation {
        private int targetHeight;
        private View view;
        private boolean down;

        public DropDownAnim(View view, int targetHeight, boolean down) {
            this.view = view;
            this.targetHeight = targetHeight;
            this.down = down;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight;
            if (down)
                newHeight = (int) (targetHeight * interpolatedTime);
            else
                newHeight = (int) (targetHeight * (1 - interpolatedTime));
            view.getLayoutParams().height =  newHeight;
            view.requestLayout();
            // This also runs on collapse frames, so a collapsed layout ends with height 0 but not
            // GONE.
            if(view.getVisibility() == View.GONE)
                view.setVisibility(View.VISIBLE);

        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

}
