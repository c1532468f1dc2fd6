/*
 * Lets the user drag and pinch-zoom a bitmap in an ImageView by editing one shared Matrix, and can
 * close the activity on a tap. onTouch moves between NONE, DRAG and ZOOM states based on touch
 * actions. Moves go to drag, which clamps offsets with getDx and getDy, or to zoom, which scales
 * around the view centre and scales back up to fit if the image gets too small. Lifting a finger
 * calls up, which repositions an image no wider than its width-fit size. The view size is re-read
 * on every touch, and each event is then fed to a GestureDetector whose tap callbacks compare the
 * scaled image with the view to decide whether to finish the activity.
 */
package com.example.xiehe.listener;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

    private static final String LogTag = "ImageTouchListener";
    /**
     * Pointer position at the previous drag step; drag moves the image by the difference from it
     * and then stores the new position.
     */
    private final PointF latestActPnt = new PointF();
    /**
     * View size in pixels, refreshed at the start of every onTouch and zero until the first touch;
     * the tap callbacks and all the fit and clamp math read it.
     */
    private int width;
    private int height;
    private Matrix mymatrix;
    /**
     * Unscaled bitmap size; multiplied by the matrix scale it gives the on-screen image size.
     */
    private float bmWidth;
    private float bmHeight;
    /**
     * Finger spacing at the last accepted zoom step; zoom divides by it.
     */
    private float oldDist;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Set to DRAG on the first finger down and to ZOOM on a second finger more than 10 px away. It
     * returns to NONE when any extra finger lifts, so the remaining finger does not drag until a
     * new ACTION_DOWN.
     */
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private GestureDetector mGestureDetector;

    public ImageTouchListener(final Activity activity, float bmWidth, float bmHeight, Matrix matrix) {
        this.bmWidth = bmWidth;
        this.bmHeight = bmHeight;
        // Keeps the caller's Matrix reference, so every change made here is visible through that
        // object too.
        mymatrix = matrix;
        mGestureDetector = new GestureDetector(this);
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                float[] m = new float[9];
                mymatrix.getValues(m);
                float w = m[Matrix.MSCALE_X] * bmWidth;
                float h = m[Matrix.MSCALE_Y] * bmHeight;
                // A single tap closes the activity only when the scaled image fits inside the view
                // in both directions, for example 1000x800 in a 1080x1920 view.
                if (!(w > width || h > height)) {
                    activity.finish();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float[] m = new float[9];
                mymatrix.getValues(m);
                float w = m[Matrix.MSCALE_X] * bmWidth;
                float h = m[Matrix.MSCALE_Y] * bmHeight;
                // A double tap does the opposite: it closes the activity only when the image is
                // wider or taller than the view.
                if (w > width || h > height) {
                    activity.finish();
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        width = view.getWidth();
        height = view.getHeight();
        // The listener must be attached to an ImageView, or this cast throws.
        ImageView imageView = (ImageView) view;
        // ACTION_MASK strips the pointer index, so a second finger going down or up matches its
        // case whichever pointer it is.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                latestActPnt.x = event.getX();
                latestActPnt.y = event.getY();
                start.set(event.getX(), event.getY());
                mode = DRAG;
                imageView.setImageMatrix(mymatrix);
                break;
            case MotionEvent.ACTION_UP:
                up(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                up(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 px do not start a zoom, which keeps a near-zero oldDist
                // out of zoom's division.
                if (oldDist > 10) {
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    drag(event);
                } else if (mode == ZOOM) {
                    zoom(event);
                }
                imageView.setImageMatrix(mymatrix);
                break;
            default:
                Log.i(LogTag, "got action " + event.getAction());
                break;
        }
        // Returning true consumes the gesture so MOVE and UP events keep arriving. Every event
        // also goes to the gesture detector for the tap callbacks.
        imageView.setImageMatrix(mymatrix);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 移动图像
     */
    private void drag(MotionEvent event) {
        Matrix matrix = new Matrix();
        float[] m = new float[9];
        mymatrix.getValues(m);
        float h = m[Matrix.MSCALE_Y] * bmHeight;
        float w = m[Matrix.MSCALE_X] * bmWidth;
        // Vertical movement is allowed only when the image is at least as tall as the view and
        // already covers it from top to bottom; otherwise only x changes.
        if (h < height || m[Matrix.MTRANS_Y] > 0 || height - m[Matrix.MTRANS_Y] > h) { //只做水平移动
            matrix.setTranslate(getDx(event.getX() - latestActPnt.x, w), 0);
        }else{
            float dy = getDy(event.getY() - latestActPnt.y, h);
            matrix.setTranslate(getDx(event.getX() - latestActPnt.x, w), dy);
        }
        // postConcat applies the clamped offset after the existing scale and translation, so the
        // offset is in screen pixels.
        mymatrix.postConcat(matrix);
        latestActPnt.x = event.getX();
        latestActPnt.y = event.getY();
    }

    /**
     * 缩放图像
     */
    private void zoom(MotionEvent event) {
        float newDist = spacing(event);
        // Spacings of 30 px or less are ignored and oldDist is kept, so the next larger spacing is
        // compared with the older value.
        if (newDist > 30f) {
            Matrix matrix = new Matrix();
            // The ratio is incremental: fingers moving from 200 px to 220 px apart give 1.1,
            // applied around the view centre, and oldDist then becomes 220.
            float scale = (newDist / oldDist);
            matrix.setScale(scale, scale, width / 2, height / 2);
            mymatrix.postConcat(matrix);
            //自适应
            float[] m = new float[9];
            mymatrix.getValues(m);
            if (bmWidth >= bmHeight) {
                if (width / bmWidth <= height / bmHeight) {
                    // If zooming out left the image narrower than the view, it is scaled back to
                    // fit the fitting side, e.g. width 1080, bitmap 540, x scale 1.5 gives
                    // 1080/540/1.5 = 1.33 so the final scale is 2.
                    if (bmWidth * m[Matrix.MSCALE_X] <= width) {
                        mymatrix.postScale(width / bmWidth / m[Matrix.MSCALE_X], width / bmWidth / m[Matrix.MSCALE_X], width / 2, height / 2);
                    }
                } else {
                    if (bmHeight * m[Matrix.MSCALE_Y] <= height) {
                        mymatrix.postScale(height / bmHeight / m[Matrix.MSCALE_Y], height / bmHeight / m[Matrix.MSCALE_Y], width / 2, height / 2);
                    }
                }
            } else {
                // For a bitmap taller than it is wide, the reset happens only once both sides fit.
                // For example, a 1080x1920 view and a 500x1000 bitmap give 2.16 against 1.92, so
                // the height side sets the scale to 1.92.
                if (((m[Matrix.MSCALE_X] * bmWidth) <= width) && ((m[Matrix.MSCALE_Y] * bmHeight) <= height)) {
                    if (width / bmWidth <= height / bmHeight) {
                        mymatrix.postScale(width / bmWidth / m[Matrix.MSCALE_X], width / bmWidth / m[Matrix.MSCALE_X], width / 2, height / 2);
                    } else {
                        mymatrix.postScale(height / bmHeight / m[Matrix.MSCALE_Y], height / bmHeight / m[Matrix.MSCALE_Y], width / 2, height / 2);
                    }
                }
            }
            oldDist = newDist;
        }
    }

    private void up(MotionEvent event) {
        float[] m = new float[9];
        mymatrix.getValues(m);
        // The image is repositioned only if it is no wider than at width-fit scale. For example, a
        // 1080x1920 view and a 1080x720 bitmap at scale 1 make width the fitting side, so the
        // image moves to x 0 and y (1920-720)/2 = 600.
        if (m[Matrix.MSCALE_X] <= width / bmWidth) {
            if (width / bmWidth <= height / bmHeight) {
                mymatrix.postTranslate(-m[Matrix.MTRANS_X], -m[Matrix.MTRANS_Y] + (height - bmHeight * m[Matrix.MSCALE_X]) / 2);
            } else {
                mymatrix.postTranslate(-m[Matrix.MTRANS_X] + (width - bmWidth * m[Matrix.MSCALE_X]) / 2, -m[Matrix.MTRANS_Y]);
            }
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1. It is called only on POINTER_DOWN and in ZOOM
     * mode, when a second pointer is down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stores the average of the first two pointer positions in point.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * dy 是当前的偏移量， ysize图片缩放后的实际高度
     */
    public float getDy(float dy, float ysize) {
        /*
        m[Matrix.MSCALE_X]表示x轴方向缩放的比例
        m[Matrix.MTRANS_X]表示x轴方向移动的距离
        m[Matrix.MSCALE_Y]表示y轴方向缩放的比例
        m[Matrix.MTRANS_Y]表示y轴方向移动的距离
        */

        float[] m = new float[9];
        mymatrix.getValues(m);
        float my;
        if (ysize <= height) { //缩放后的高度不大于控件的高度
            // Keeps a short image inside the view: a new top at or below height - ysize stops
            // exactly there, and a new top at or above 0 stops at 0.
            if (height - ysize - (m[Matrix.MTRANS_Y] + dy) <= 0) {
                my = height - ysize - m[Matrix.MTRANS_Y];
            } else if (m[Matrix.MTRANS_Y] + dy <= 0) {
                my = -m[Matrix.MTRANS_Y];
            } else {
                my = dy;
            }
        } else {  //缩放后的高度大于控件的高度
            // Keeps a tall image covering the view. For example, ysize 2000, height 1600, top -300
            // and dy -200 give -100, so my is -100 and the top stops at -400 = 1600 - 2000.
            if (ysize - height + m[Matrix.MTRANS_Y] + dy <= 0) {
                my = -(ysize - height + m[Matrix.MTRANS_Y]);
            } else if (m[Matrix.MTRANS_Y] + dy >= 0) {
                my = -m[Matrix.MTRANS_Y];
            } else {
                my = dy;
            }
        }
        return my;
    }

    public float getDx(float dx, float xsize) {
        /*
        m[Matrix.MSCALE_X]表示x轴方向缩放的比例
        m[Matrix.MTRANS_X]表示x轴方向移动的距离
        m[Matrix.MSCALE_Y]表示y轴方向缩放的比例
        m[Matrix.MTRANS_Y]表示y轴方向移动的距离
        */

        float[] m = new float[9];
        mymatrix.getValues(m);
        float mx;
        // Same limiting as getDy, applied to the horizontal offset m[Matrix.MTRANS_X] and the view
        // width.
        if (xsize <= width) { //x轴处于收缩期
            // For example, xsize 800, width 1080, left 200 and dx 150 give 1080 - 800 - 350 = -70,
            // so mx is 80 and the right edge stops at the view's right edge.
            if (width - xsize - (m[Matrix.MTRANS_X] + dx) <= 0) {
                mx = width - xsize - m[Matrix.MTRANS_X];
            } else if (m[Matrix.MTRANS_X] + dx <= 0) {
                mx = -m[Matrix.MTRANS_X];
            } else {
                mx = dx;
            }
        } else {  //x轴未收缩处于放大期
            if (xsize - width + m[Matrix.MTRANS_X] + dx <= 0) {
                mx = -(xsize - width + m[Matrix.MTRANS_X]);
            } else if (m[Matrix.MTRANS_X] + dx >= 0) {
                mx = -m[Matrix.MTRANS_X];
            } else {
                mx = dx;
            }
        }
        return mx;
    }

    /**
     * These gesture callbacks do nothing and return false; tap handling lives in the double-tap
     * listener set in the constructor.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
