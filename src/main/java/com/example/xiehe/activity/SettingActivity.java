/*
 * Settings screen: shows the stored user's picture and profile fields, opens XiuGaiMiMaActivity
 * for a password change, and logs out by clearing the stored user, setting the static isZhuXiao
 * flag and closing. The fields are filled once in onCreate, so changes made elsewhere only show
 * after the screen is created again.
 */
package com.example.xiehe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiehe.R;
import com.example.xiehe.util.UserInfo;
import com.example.xiehe.util.UserUtil;

/**
 * 设置页面
 *
 */
public class SettingActivity extends Activity {
	private ImageView image;
	private TextView name;
	private TextView id;
	private TextView sex;
	private TextView tel;
	private TextView email;
	private TextView addr;
	/**
	 * Logout flag read by MainActivity.onResume to clear its user state; it is set here and
	 * cleared only by a successful login in DengluActivity.
	 */
	public static boolean isZhuXiao = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		
		image = (ImageView)findViewById(R.id.image);
		name = (TextView)findViewById(R.id.name);
		id = (TextView)findViewById(R.id.id);
		sex = (TextView)findViewById(R.id.sex);
		tel = (TextView)findViewById(R.id.tel);
		email = (TextView)findViewById(R.id.email);
		addr = (TextView)findViewById(R.id.addr);
		
		View xiugaimimaView = findViewById(R.id.xiugaimima);
		View zhuxiaoView = findViewById(R.id.zhuxiao);
		xiugaimimaView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, XiuGaiMiMaActivity.class));
			}
		});
		
		zhuxiaoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user is cleared and the flag set before the screen closes, so MainActivity
				// finds both when it resumes.
				UserUtil.setUser(SettingActivity.this, null);
				isZhuXiao = true;
				finish();
			}
		});
		back();
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * With no stored user only the default picture is set; the text views keep whatever the layout
	 * gives them.
	 */
	private void init() {
		UserInfo user = UserUtil.getUser(this);
		if(user != null){
			// 获得屏幕的宽高
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			
			UserUtil.setUserImage(this, image, screenWidth, screenHeight);
			
			name.setText(user.getUserName());
			id.setText(user.getUserId());
			sex.setText(user.getSex());
			tel.setText(user.getTel());
			email.setText(user.getEmail());
			addr.setText(user.getAddr());
		}else{
			image.setImageResource(R.drawable.default_user);
		}
	}

	private void back() {
		findViewById(R.id.fanhui).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	

}
