/*
 * Checks ImageActivity's fitting, panning and pinch limits with hand-built touch events, then its
 * close-on-tap and missing-image paths. The viewer gets its picture either from a tap on a result
 * page's image or directly from ImageActivity.setDrawable. The expected matrix values follow from
 * the view and bitmap sizes.
 */
package com.example.xiehe;

import static com.example.xiehe.QueryTest.LI_MEI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.example.xiehe.activity.ImageActivity;
import com.example.xiehe.activity.InfoActivity;
import com.example.xiehe.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;

public class ImageViewerTest extends AppTest {

	/** One touch event with a pointer at each x, all at height y. */
	private static void touch(ImageView view, int action, float y, float... xs) {
		// Pointer ids equal their index, so pointer 1 is the second x in every event.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = y;
		}
		long now = SystemClock.uptimeMillis();
		// The arguments after the coordinates are zero meta and button state, unit x and y
		// precision, and zero device, edge flags, source and flags.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static float[] values(ImageView view) {
		float[] m = new float[9];
		view.getImageMatrix().getValues(m);
		return m;
	}

	private static void tap(ImageView view) {
		touch(view, MotionEvent.ACTION_DOWN, 200, 160);
		touch(view, MotionEvent.ACTION_UP, 200, 160);
		// Idling for half a second lets any delayed tap handling run before the test checks
		// whether the viewer finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void aTappedResultImageOpensFittedAndDragAndZoomStayInsideTheView() {
		MainActivity main = startMain();
		query(main, LI_MEI);
		InfoActivity page = openTile(main, R.id.shentichengfen);
		ImageView report = page.findViewById(R.id.body_com_url);
		waitUntil(() -> report.getDrawable() != null);
		report.performClick();
		ImageActivity viewer = next(page, ImageActivity.class);
		ImageView image = viewer.findViewById(R.id.preview_image);
		int width = image.getWidth();
		float bitmapWidth = viewer.bmWidth;
		// The image opens fitted to the view's width, so the scale is view width over bitmap
		// width.
		assertEquals(width / bitmapWidth, values(image)[Matrix.MSCALE_X], 0.01);

		touch(image, MotionEvent.ACTION_DOWN, 200, 100);
		touch(image, MotionEvent.ACTION_MOVE, 200, 200);
		touch(image, MotionEvent.ACTION_UP, 200, 200);
		// A 100-pixel drag to the right on the fitted image leaves its left edge at 0.
		assertEquals(0, values(image)[Matrix.MTRANS_X], 0.01);

		touch(image, MotionEvent.ACTION_DOWN, 200, 110);
		// The second pointer goes down 100 pixels from the first. The move spreads them to 200
		// apart, which doubles the scale.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 110, 210);
		touch(image, MotionEvent.ACTION_MOVE, 200, 60, 260);
		touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 60, 260);
		touch(image, MotionEvent.ACTION_UP, 200, 60);
		float[] zoomed = values(image);
		assertEquals(2 * width / bitmapWidth, zoomed[Matrix.MSCALE_X], 0.01);
		// Zoomed in, the image still covers the view horizontally: its left edge is at or before 0
		// and its right edge at or past the view width.
		assertTrue(zoomed[Matrix.MTRANS_X] <= 0 && zoomed[Matrix.MTRANS_X] + zoomed[Matrix.MSCALE_X] * bitmapWidth >= width);

		touch(image, MotionEvent.ACTION_DOWN, 200, 100);
		touch(image, MotionEvent.ACTION_MOVE, 200, 300);
		touch(image, MotionEvent.ACTION_UP, 200, 300);
		// A 200-pixel drag to the right stops with the left edge at 0 again.
		assertEquals(0, values(image)[Matrix.MTRANS_X], 0.01);
		tap(image);
		// A tap on a zoomed image leaves the viewer open.
		assertFalse(viewer.isFinishing());
	}

	@Test
	public void aTapClosesTheUnzoomedViewerAndAMissingImageIsSaid() {
		ImageActivity.setDrawable(new android.graphics.drawable.BitmapDrawable(
				android.graphics.Bitmap.createBitmap(40, 100, android.graphics.Bitmap.Config.ARGB_8888)));
		ImageActivity viewer = start(ImageActivity.class);
		ImageView image = viewer.findViewById(R.id.preview_image);
		android.util.DisplayMetrics screen = viewer.getResources().getDisplayMetrics();
		// A 40x100 bitmap is scaled by the smaller of the two screen ratios, so it fits whole. On
		// a 400x500 screen that is min(10, 5) = 5.
		assertEquals(Math.min(screen.widthPixels / 40f, screen.heightPixels / 100f), values(image)[Matrix.MSCALE_X], 0.01);
		tap(image);
		assertTrue(viewer.isFinishing());

		ImageActivity.setDrawable(null);
		ImageActivity none = start(ImageActivity.class);
		// A null drawable gives a toast and finishes the viewer.
		expectToast("图片不存在");
		assertTrue(none.isFinishing());
	}
}
