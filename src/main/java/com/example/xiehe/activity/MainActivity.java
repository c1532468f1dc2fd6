/*
 * Home screen: it starts an update check, then, once per static lifetime, builds a SlidingMenu
 * with a Menu on the left and an InfoView on the right, and links the menu to the ChaXun the
 * InfoView exposes. Menu clicks open InfoActivity with the chosen user, result id and date instead
 * of changing this screen. onResume re-syncs user id and year into ChaXun and the menu, then
 * refreshes the header.
 */
package com.example.xiehe.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiehe.R;
import com.example.xiehe.jieguo.ChaXun;
import com.example.xiehe.sliding.InfoView;
import com.example.xiehe.sliding.Menu;
import com.example.xiehe.sliding.MenuListener;
import com.example.xiehe.sliding.ShowView;
import com.example.xiehe.sliding.SlidingMenu;
import com.example.xiehe.util.UserInfo;
import com.example.xiehe.util.UserUtil;
import com.qihoo.appstore.common.updatesdk.lib.UpdateHelper;

public class MainActivity extends Activity {
	private static SlidingMenu mSlidingMenu;  
	private static Menu menu;
	private static InfoView infoView;
	private static ChaXun chaxun;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		checkUpdateManual();
		// 获得屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		if (mSlidingMenu == null) {  
			mSlidingMenu = new SlidingMenu(this);  
			setContentView(mSlidingMenu);  
			menu = new Menu(this, new MenuListener() {
				@Override  
                public void onMenuClick(String userid, int jieguoid, String date, ShowView view) {  
					Intent intent = new Intent(MainActivity.this, InfoActivity.class);
					intent.putExtra("jieguoid", jieguoid);
					intent.putExtra("userid", userid);
					intent.putExtra("date", date);
					startActivity(intent);
                }},screenWidth,screenHeight);  
			infoView = new InfoView(this, menu, null, null, 0);
			mSlidingMenu.addLeftView(menu.exportView());  
			mSlidingMenu.addRightView(infoView);  
			UserInfo u = UserUtil.getUser(this);
			if(u!= null){
				menu.setUserid(u.getUserId());
			}
			// chaxun is still null on the first build, so the year is only applied when an earlier
			// one is left over; it is assigned just below from the new InfoView.
			if(chaxun!= null){
				menu.setCurDate(chaxun.getCurYear());
			}
			menu.showJieguo(0);
			chaxun = (ChaXun)infoView.getJieguoBase();
			chaxun.setMenu(menu);
		} 
	}
	
	private void initYearSpinner(){
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Three cases: a stored user sets its id and the current year and re-initialises ChaXun;
		// no user with the logout flag set clears the ids and re-initialises; no user without the
		// flag changes nothing. The flag stays set until a login succeeds, so each later resume
		// without a user clears again.
		UserInfo user = UserUtil.getUser(this);
		if(user!= null){
			chaxun.setUserId(user.getUserId());
			menu.setUserid(user.getUserId());
			menu.setCurDate(chaxun.getCurYear());
			if(chaxun!= null)
				chaxun.init();
		}else if(SettingActivity.isZhuXiao){
			chaxun.setUserId(null);
			menu.setUserid(null);
			if(chaxun!= null)
				chaxun.init();
		}
		if(menu!= null)
			menu.setMenuStatus();
		isShowBody();
	}
	  
	@Override  
    protected void onDestroy() {  
           super.onDestroy();  
           mSlidingMenu.onDestroy();
           // Static references are dropped so the next onCreate rebuilds the menu instead of
           // reusing views built with this destroyed activity.
           chaxun = null;
           infoView =null;
           menu = null;
           mSlidingMenu = null; 
    }  

	private void isShowBody(){
		// With no stored user the default picture is shown and the name hidden; otherwise the
		// stored picture is loaded at screen size and the name shown.
		ImageView imageView = (ImageView) findViewById(R.id.image);
		TextView usernameTv = (TextView) findViewById(R.id.username);
		
		if(imageView!= null){
			UserInfo user = UserUtil.getUser(this);
			if(user == null){
				imageView.setImageResource(R.drawable.default_user);
				usernameTv.setVisibility(View.GONE);
			}else {
				if(imageView!= null){
					imageView.setVisibility(View.VISIBLE);
					// 获得屏幕的宽高
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					UserUtil.setUserImage(this, imageView, dm.widthPixels, dm.heightPixels);
				}
				if(usernameTv!= null){
					usernameTv.setVisibility(View.VISIBLE);
					usernameTv.setText(user.getUserName());
				}
			}
		}
	}
	
	/**
	 * 主动进行更新检测
	 */
	private void checkUpdateManual() {
		//初始化工作
		UpdateHelper.getInstance().init(getApplicationContext(), Color.parseColor("#0A93DB"));
		UpdateHelper.getInstance().setDebugMode(false); // 如果想看到更详细的log日志，请传入true
		//检查更新
		UpdateHelper.getInstance().autoUpdate("com.example.xiehe", false, 10*1000);
	}
}
