/*
 * Full-screen viewer for a Drawable handed over through the static field before the activity
 * starts. onCreate fits the image to the screen with a uniform scale, centres it along the other
 * axis through an image matrix, and gives that same matrix to ImageTouchListener; with no drawable
 * it shows a toast and closes.
 */
package com.example.xiehe.activity;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.xiehe.R;
import com.example.xiehe.listener.ImageTouchListener;

public class ImageActivity extends Activity {

	/**
	 * Static, so it outlives the activity; setDrawable replaces the previous reference.
	 */
	public static Drawable drawable = null;
	public float bmWidth;// 获得图片的宽高
	public float bmHeight;

	Matrix mymatrix = new Matrix();

	float scale;// 缩放比例
	float offsetY = 0;
	float offsetX = 0;

	public static void setDrawable(Drawable drawable) {
		recycleBitmap();
		ImageActivity.drawable = drawable;
	}
	
	private static void recycleBitmap() {
		if (drawable != null) {
			drawable = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_layout);
		
		// 获得屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		float screenWidth = dm.widthPixels;
		float screenHeight = dm.heightPixels;
		
		if(drawable== null){
			Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
			finish();
			// finish alone does not stop onCreate, so the return keeps the code below from using
			// the null drawable.
			return;
		}

		bmWidth = drawable.getMinimumWidth();
		bmHeight = drawable.getMinimumHeight();

		// 获得比例
		if (screenWidth / bmWidth <= screenHeight / bmHeight) {
			// The smaller ratio wins so the whole image fits: a 540×540 image on a 1080×1920
			// screen gets scale 2 from the width and offsetY = (1920 − 1080) / 2 = 420.
			scale = screenWidth / bmWidth;
			offsetY = (screenHeight - bmHeight * scale) / 2; // 竖着居中
		} else {
			scale = screenHeight / bmHeight;
			offsetX = (screenWidth - bmWidth * scale) / 2; // 横着居中
		}

		// 设置图片view大小适应手机
		mymatrix.setScale(scale, scale);
		// postTranslate applies the offset after scaling, so it is in screen pixels.
		mymatrix.postTranslate(offsetX, offsetY);
		ImageView imageView = (ImageView) findViewById(R.id.preview_image);
		imageView.setImageDrawable(drawable);
		imageView.setImageMatrix(mymatrix);
		imageView.setOnTouchListener(new ImageTouchListener(this, bmWidth, bmHeight, mymatrix));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
