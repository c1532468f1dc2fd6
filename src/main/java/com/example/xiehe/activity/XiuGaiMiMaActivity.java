/*
 * Lets a logged-in user change their password: a button handler checks the network, the three
 * fields and the stored user, then sends the user id with the old and new passwords through
 * ApiUtil.userPwdChange and reacts to the JSON reply. The screen closes itself after a reported
 * success or when the back view is tapped.
 */
package com.example.xiehe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.xiehe.R;
import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.util.ApiUtil;
import com.example.xiehe.util.NetUtil;
import com.example.xiehe.util.UserInfo;
import com.example.xiehe.util.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class XiuGaiMiMaActivity extends Activity {
	
	/**
	 * These fields are read only when the button is tapped; nothing is checked while typing.
	 */
	private EditText passwordOld;
	private EditText passwordNew;
	private EditText passwordNewConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiugaimima);
		View xiugai = findViewById(R.id.xiugai);
		passwordOld = (EditText) findViewById(R.id.password_old);
		passwordNew = (EditText) findViewById(R.id.password_new);
		passwordNewConfirm = (EditText) findViewById(R.id.password_new_confirm);
		
		back();
		
		xiugai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in this order: network, old password, new password, confirmation, user.
				// Only the first failure is shown, and nothing is sent until all pass.
				if (!NetUtil.isNetworkAvailable(XiuGaiMiMaActivity.this)) {
					Toast.makeText(XiuGaiMiMaActivity.this, "当前网络不可用请开启网络",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the exact empty string is rejected, so a value made only of spaces passes
				// this check.
				if ("".equals(passwordOld.getText().toString())) {
					Toast.makeText(XiuGaiMiMaActivity.this, "请输入原始密码",
							Toast.LENGTH_SHORT).show();					
					return;
				}
				if ("".equals(passwordNew.getText().toString())) {
					Toast.makeText(XiuGaiMiMaActivity.this, "请输入新密码",
							Toast.LENGTH_SHORT).show();					
					return;
				}
				// The confirmation must match the new password character for character; for
				// example "abc1" against "abc1 " fails.
				if (!passwordNewConfirm.getText().toString().equals(passwordNew.getText().toString())) {
					Toast.makeText(XiuGaiMiMaActivity.this, "两次输入的新密码不一致",
							Toast.LENGTH_SHORT).show();					
					return;
				}
				// A null user means no stored login, and the request cannot be built without its
				// user id.
				UserInfo user = UserUtil.getUser(XiuGaiMiMaActivity.this);
				if (user == null) {
					Toast.makeText(XiuGaiMiMaActivity.this, "请登录",
							Toast.LENGTH_SHORT).show();
					return;
				}
				ApiUtil.userPwdChange(XiuGaiMiMaActivity.this, user.getUserId(), passwordOld.getText().toString(), passwordNew.getText().toString(), new LoadListener() {
					
					@Override
					public void success(JSONObject object) {
						try {
							// getBoolean throws JSONException when Success is absent or not a
							// boolean, and that exception lands in the catch below.
							boolean success = object.getBoolean("Success");
							if (success) {
								Toast.makeText(XiuGaiMiMaActivity.this, "修改成功",
										Toast.LENGTH_SHORT).show();
								// The screen closes only on success, so after a refusal the typed
								// fields stay in place and the user can try again.
								finish();
							} else {
								// The server's own ExMessage text is shown unchanged.
								String exMessage = object.getString("ExMessage");
								Toast.makeText(XiuGaiMiMaActivity.this, exMessage,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(XiuGaiMiMaActivity.this, e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void error(String e) {
						// Transport errors arrive as a plain string and are shown unchanged.
						Toast.makeText(XiuGaiMiMaActivity.this, e,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	
	/**
	 * Wires the fanhui view to close this screen and return to the one below it.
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
