package com.example.xiehe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.example.xiehe.R;

public class LodingActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loding);
		
		// Opens the main screen after 2 s, unless the user has left with back during the delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				startActivity(new Intent(LodingActivity.this, MainActivity.class));
				finish();
			}
		}, 2000);
	}
}
