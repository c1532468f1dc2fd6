/*
 * Result-detail screen built on a SlidingMenu held in static fields: the first instance creates
 * the menu and an InfoView for the ids in its intent, and every onCreate then points the menu at
 * that user, date and result id. Choosing a menu entry swaps the right-hand view in place and
 * re-binds the header and back controls, since the new view brings its own copies. onDestroy
 * clears the statics so the next creation builds everything again.
 */
package com.example.xiehe.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiehe.R;
import com.example.xiehe.sliding.InfoView;
import com.example.xiehe.sliding.Menu;
import com.example.xiehe.sliding.MenuListener;
import com.example.xiehe.sliding.ShowView;
import com.example.xiehe.sliding.SlidingMenu;
import com.example.xiehe.util.UserInfo;
import com.example.xiehe.util.UserUtil;

public class InfoActivity extends FragmentActivity {
	
	private static SlidingMenu mSlidingMenu;  
	private static Menu menu;
	private int jieguoid;
	private String userid;
	private String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		userid = getIntent().getStringExtra("userid");
		date = getIntent().getStringExtra("date");
		// jieguoid defaults to 0 when the extra is absent; userid and date stay null.
		jieguoid = getIntent().getIntExtra("jieguoid", 0);
		
		// Only built while the statics are empty, so the content view and listeners are set up
		// once until onDestroy clears them.
		if (mSlidingMenu == null) {  
			mSlidingMenu = new SlidingMenu(this);  
			setContentView(mSlidingMenu);  
			menu = new Menu(this, new MenuListener() {
				@Override  
                public void onMenuClick(String userid, int jieguoid, String date, ShowView view) {  
                    mSlidingMenu.addRightView(view);
                    isShowBody();
                    fanhui();
                }},screenWidth,screenHeight);

			mSlidingMenu.addLeftView(menu.exportView());  
			mSlidingMenu.addRightView(new InfoView(this, menu, userid, date, jieguoid));  
 
			fanhui();
       } 
		// These run on every creation, including when the menu already existed.
		menu.setUserid(userid);
		menu.setCurDate(date);
		menu.showJieguo(jieguoid);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isShowBody();
	}
	  
	private void isShowBody(){
		// Both lookups search the current content and can return null when the shown right-hand
		// view lacks these ids; the name is only replaced when a stored user has a non-empty name.
		ImageView imageView = (ImageView) findViewById(R.id.image);
		TextView usernameTv = (TextView) findViewById(R.id.username);
		UserInfo user = UserUtil.getUser(this);
		if(imageView!= null){
			imageView.setVisibility(View.VISIBLE);
			// 获得屏幕的宽高
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			UserUtil.setUserImage(this, imageView, dm.widthPixels, dm.heightPixels);
		}
		if(usernameTv!= null){
			usernameTv.setVisibility(View.VISIBLE);
			if(user!= null && !"".equals(user.getUserName()))
				usernameTv.setText(user.getUserName());
		}
	}
	  
	@Override  
    protected void onDestroy() {  
           super.onDestroy();  
           if (mSlidingMenu != null)
               mSlidingMenu.onDestroy();
           menu = null;
           mSlidingMenu = null; 
    }  
	
	/**
	 * Both fanhui and right must be present in the current content; either one closes the
	 * activity.
	 */
	private void fanhui() {
		View fanhuiView = findViewById(R.id.fanhui);
		View rightView = findViewById(R.id.right);
		fanhuiView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
