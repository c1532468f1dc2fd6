/*
 * Drives login, settings, logout and password change through the real screens against the stub
 * server. Each form's error toasts are checked in order, followed by what the main screen and the
 * menu show afterwards. The tests resume main before reading it, as happens when the screen above
 * it closes.
 */
package com.example.xiehe;

import static com.example.xiehe.QueryTest.LI_MEI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.xiehe.activity.DengluActivity;
import com.example.xiehe.activity.MainActivity;
import com.example.xiehe.activity.SettingActivity;
import com.example.xiehe.activity.XiuGaiMiMaActivity;
import com.example.xiehe.util.UserUtil;

import org.junit.Test;

public class AccountTest extends AppTest {

	@Test
	public void loginChecksItsFieldsThenStoresTheUserAndTheMainScreenShowsIt() {
		MainActivity main = startMain();
		// The name is clicked before the avatar, and next then requires the started activity to be
		// the login screen.
		page(main).findViewById(R.id.username).performClick();
		page(main).findViewById(R.id.image).performClick();
		DengluActivity denglu = next(main, DengluActivity.class);
		submit(denglu, "", "", "请输入用户名");
		// A number of the wrong length gets the same message as the length check in
		// Util.IDCardValidate.
		submit(denglu, "12345", "", "身份证号码长度应该为15位或18位");
		submit(denglu, LI_MEI, "", "请输入密码");
		// A known number with a wrong password leaves the login screen open.
		submit(denglu, LI_MEI, "000000", "身份证号或密码错误");
		assertFalse(denglu.isFinishing());

		submit(denglu, LI_MEI, "123456", "登录成功");
		assertTrue(denglu.isFinishing());
		assertEquals("李梅", UserUtil.getUser(main).getUserName());
		resume(main);
		assertEquals("李梅", text(page(main), R.id.username));
		assertEquals(View.VISIBLE, page(main).findViewById(R.id.username).getVisibility());
		assertTrue(page(main).findViewById(R.id.tizhijiancha).isEnabled());
		ImageView avatar = page(main).findViewById(R.id.image);
		// A bitmap not created from a resource id means a loaded picture has taken the avatar's
		// place.
		waitUntil(() -> avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& org.robolectric.Shadows.shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
	}

	@Test
	public void settingsShowTheProfileAndLogoutReturnsToTheLoggedOutState() {
		MainActivity main = startMain();
		login(main, LI_MEI, "123456");
		page(main).findViewById(R.id.username).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		// Each profile field comes from the stub's record for this number.
		assertEquals("李梅", text(setting, R.id.name));
		assertEquals(LI_MEI, text(setting, R.id.id));
		assertEquals("女", text(setting, R.id.sex));
		assertEquals("13800000001", text(setting, R.id.tel));
		assertEquals("limei@example.com", text(setting, R.id.email));
		assertEquals("北京市东城区东单北大街1号", text(setting, R.id.addr));

		// Logging out finishes settings and clears the stored user. Once main resumes, the name is
		// hidden and the tile is disabled.
		setting.findViewById(R.id.zhuxiao).performClick();
		assertTrue(setting.isFinishing());
		assertNull(UserUtil.getUser(main));
		resume(main);
		assertEquals(View.GONE, page(main).findViewById(R.id.username).getVisibility());
		assertFalse(page(main).findViewById(R.id.tizhijiancha).isEnabled());
		assertEquals("请登录", text(main, R.id.menu_username));
	}

	@Test
	public void passwordChangeChecksItsFieldsAndTheNewPasswordLogsIn() {
		// Without a login, the change screen refuses even matching passwords.
		submit(start(XiuGaiMiMaActivity.class), "111111", "222222", "222222", "请登录");
		MainActivity main = startMain();
		login(main, "310104199211060033", "111111");
		page(main).findViewById(R.id.image).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		setting.findViewById(R.id.xiugaimima).performClick();
		XiuGaiMiMaActivity change = next(setting, XiuGaiMiMaActivity.class);
		// The checks run in this order: old password, new password, confirmation match, then the
		// server's check of the old password.
		submit(change, "", "", "", "请输入原始密码");
		submit(change, "111111", "", "", "请输入新密码");
		submit(change, "111111", "222222", "222223", "两次输入的新密码不一致");
		submit(change, "999999", "222222", "222222", "原始密码错误");
		submit(change, "111111", "222222", "222222", "修改成功");
		assertTrue(change.isFinishing());

		// Logging out and back in with the new password proves the stub kept it.
		setting.findViewById(R.id.zhuxiao).performClick();
		resume(main);
		login(main, "310104199211060033", "222222");
	}

	/**
	 * Overloads AppTest's login submit by taking three fields instead of two.
	 */
	private static void submit(XiuGaiMiMaActivity change, String old, String password, String confirm, String toast) {
		((EditText) change.findViewById(R.id.password_old)).setText(old);
		((EditText) change.findViewById(R.id.password_new)).setText(password);
		((EditText) change.findViewById(R.id.password_new_confirm)).setText(confirm);
		change.findViewById(R.id.xiugai).performClick();
		expectToast(toast);
	}
}
