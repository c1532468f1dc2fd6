/*
 * Shows the self-test explanation layout that the self-test form opens; its fanhui view closes the
 * screen.
 */
package com.example.xiehe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.example.xiehe.R;

public class ZiceDocuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zice_docu);
		back();
	}
	
	/**
	 * Tapping fanhui finishes this activity and returns to the screen below it.
	 */
	private void back() {
		View fanhui = findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
