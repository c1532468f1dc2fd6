/*
 * Login screen: a tap on the login button checks, in order, network availability, a non-empty user
 * id, the id's validity as judged by Util.IDCardValidate, and a non-empty password, stopping at
 * the first failure with a toast. It then calls ApiUtil.userLogin, and on a response with Success
 * true stores the returned profile through UserUtil, clears SettingActivity's logout flag and
 * closes. Any other response or a JSON error only shows a message.
 */
package com.example.xiehe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.xiehe.R;
import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.util.ApiUtil;
import com.example.xiehe.util.NetUtil;
import com.example.xiehe.util.UserInfo;
import com.example.xiehe.util.UserUtil;
import com.example.xiehe.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class DengluActivity extends Activity  {
	private EditText userid;
	private EditText password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.denglu);
		Button denglu = (Button) this.findViewById(R.id.denglu);

		userid = (EditText) findViewById(R.id.userid);
		password = (EditText) findViewById(R.id.password);
		
		denglu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!NetUtil.isNetworkAvailable(DengluActivity.this)){
					Toast.makeText(DengluActivity.this, "当前网络不可用请开启网络", Toast.LENGTH_SHORT).show();
					return ;
				}
				String id = userid.getText().toString();
				if("".equals(id)){
					Toast.makeText(DengluActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
					return;
				}
				// IDCardValidate returns an empty string for a valid id and otherwise the message
				// to show.
				String checkIDCard = Util.IDCardValidate(id);
				if(!"".equals(checkIDCard)){
					Toast.makeText(DengluActivity.this, checkIDCard, Toast.LENGTH_SHORT).show();
					return;
				}
				String psw = password.getText().toString();
				if("".equals(psw)){
					Toast.makeText(DengluActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
				ApiUtil.userLogin(DengluActivity.this, userid.getText().toString(), password.getText().toString(), new LoadListener() {
					@Override
					public void success(JSONObject json) {
						try {
							// getBoolean throws JSONException when Success is missing, which lands
							// in the catch below and shows its message.
							boolean success = json.getBoolean("Success");
							if(success){
								setUserInfo(json);
								// Cleared so MainActivity.onResume no longer takes the logged-out
								// path; it is not reached if setUserInfo throws.
								SettingActivity.isZhuXiao = false;
							}else{
								String exMessage = json.getString("ExMessage");
								Toast.makeText(DengluActivity.this, exMessage, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(DengluActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
						}
						
					}

					@Override
					public void error(String strExcep) {
						Toast.makeText(DengluActivity.this, strExcep, Toast.LENGTH_SHORT).show();
					}
				});
			}});
		
		fanhui();
	}

	/**
	 * 设置User保存的信息
	 * @param json
	 * @throws JSONException
	 */
	private void setUserInfo(JSONObject json) throws JSONException {
		// All six keys must be present: a missing one throws before UserUtil.setUser, so nothing
		// is saved and the screen stays open. The user id comes from the input field, not the
		// response.
		UserInfo user = new UserInfo();
		user.setUserId(userid.getText().toString());
		user.setUserName(json.getString("UserName"));
		user.setImage(json.getString("UserImage"));
		user.setSex(json.getString("Sex"));
		user.setAddr(json.getString("Address"));
		user.setTel(json.getString("Phone"));
		user.setEmail(json.getString("Email"));
		UserUtil.setUser(this, user);
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		// finish does not end the caller's code, so the listener still goes on to reset the logout
		// flag.
		finish();
	}
	
	private void fanhui() {
		findViewById(R.id.fanhui).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
