/*
 * Builds the sliding side menu: a header with avatar, name and id, and ten result items. Clicks on
 * every item go through ShowViewListener to showJieguo with the clicked view's id. Callers set
 * userid and curDate first. showJieguo then builds an InfoView from them, passes it to the
 * MenuListener, refreshes the item states and header through setMenuStatus, and disables the item
 * for the page now shown. curShowId records that page so the header can tell whether another
 * person's results are on screen.
 */
package com.example.xiehe.sliding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiehe.R;
import com.example.xiehe.util.GetImageTask;
import com.example.xiehe.util.UserInfo;
import com.example.xiehe.util.UserUtil;

public class Menu {
	private View tizhijiancha = null;
	private View shentichengfen = null;
	private View xueyahexindian = null;
	private View xinfeigongneng = null;
	private View gumidu = null;
	private View yankejiancha = null;
	private View xuechangguihexuexing = null;
	private View xueshenghuahemianyi = null;
	private View yichangxiangmu = null;
	private View wenjuanxinxi = null;

	private ImageView menu_image = null;
	private TextView menu_username = null;
	private TextView menu_userid = null;

	private String userid = null;
	private String curDate = null;

	private LinearLayout menuView = null;
	private MenuListener menuListener = null;
	private Context context = null;
	/**
	 * 0 until a result page is shown; setMenuStatus reads it to choose the header content.
	 */
	private int curShowId = 0;

	/**
	 * Passed to GetImageTask for the avatar.
	 */
	private int width = 0;
	private int height = 0;

	public Menu(Context context, MenuListener menuListener, int width,
			int height) {
		this.context = context;
		this.menuListener = menuListener;
		this.width = width;
		this.height = height;
		// Inflated with no parent, so the layout params are set explicitly below.
		this.menuView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.menu, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		menuView.setLayoutParams(layoutParams);

		init();
	}

	private void init() {
		menu_image = (ImageView) menuView.findViewById(R.id.menu_image);
		menu_username = (TextView) menuView.findViewById(R.id.menu_username);
		menu_userid = (TextView) menuView.findViewById(R.id.menu_userid);

		tizhijiancha = menuView.findViewById(R.id.tizhijiancha);
		shentichengfen = menuView.findViewById(R.id.shentichengfen);
		xueyahexindian = menuView.findViewById(R.id.xueyahexindian);
		xinfeigongneng = menuView.findViewById(R.id.xinfeigongneng);
		gumidu = menuView.findViewById(R.id.gumidu);
		yankejiancha = menuView.findViewById(R.id.yankejiancha);
		xuechangguihexuexing = menuView.findViewById(R.id.xuechangguihexuexing);
		xueshenghuahemianyi = menuView.findViewById(R.id.xueshenghuahemianyi);
		yichangxiangmu = menuView.findViewById(R.id.yichangxiangmu);
		wenjuanxinxi = menuView.findViewById(R.id.wenjuanxinxi);

		tizhijiancha.setOnClickListener(new ShowViewListener());
		shentichengfen.setOnClickListener(new ShowViewListener());
		xueyahexindian.setOnClickListener(new ShowViewListener());
		xinfeigongneng.setOnClickListener(new ShowViewListener());
		gumidu.setOnClickListener(new ShowViewListener());
		yankejiancha.setOnClickListener(new ShowViewListener());
		xuechangguihexuexing.setOnClickListener(new ShowViewListener());
		xueshenghuahemianyi.setOnClickListener(new ShowViewListener());
		yichangxiangmu.setOnClickListener(new ShowViewListener());
		wenjuanxinxi.setOnClickListener(new ShowViewListener());
	}

	/**
	 * jieguoid is 0 for the query page or a menu item view id, which InfoView uses to pick the
	 * page.
	 */
	public void showJieguo(int jieguoid) {
		curShowId = jieguoid;

		InfoView infoView = new InfoView(context, this, userid, curDate,
				jieguoid);

		// The new page is handed on only while the menu is visible; otherwise it is built and not
		// used.
		if (menuView.getVisibility() == View.VISIBLE) {
			menuListener.onMenuClick(userid, jieguoid, curDate, infoView);
		}

		// Runs before the item is disabled, because setMenuStatus re-enables every item when a
		// user id is set.
		setMenuStatus();

		if (jieguoid != 0) {
			menuView.findViewById(jieguoid).setEnabled(false);
		}
	}

	public void setMenuStatus() {
		// All ten items share one state: they are enabled only once a user id has been chosen.
		boolean enable = userid != null;

		tizhijiancha.setEnabled(enable);
		shentichengfen.setEnabled(enable);
		xueyahexindian.setEnabled(enable);
		xinfeigongneng.setEnabled(enable);
		gumidu.setEnabled(enable);
		yankejiancha.setEnabled(enable);
		xuechangguihexuexing.setEnabled(enable);
		xueshenghuahemianyi.setEnabled(enable);
		yichangxiangmu.setEnabled(enable);
		wenjuanxinxi.setEnabled(enable);

		UserInfo userInfo = UserUtil.getUser(context);

		if (userInfo != null) {
			// Example: with logged-in id A, userid B and a result page shown, the header gets the
			// default image, 查询 and B. With the same ids but curShowId 0, it shows A's own avatar,
			// name and id.
			if (curShowId != 0 && userid != null
					&& !userid.equals(userInfo.getUserId())) {
				menu_image.setImageResource(R.drawable.default_user);
				menu_username.setText("查询");
				menu_userid.setText(userid);
				menu_userid.setVisibility(View.VISIBLE);
			} else {
				// The avatar is fetched asynchronously at the width and height given to the
				// constructor.
				new GetImageTask(context, menu_image, width, height)
						.execute(userInfo.getImage());
				menu_username.setText(userInfo.getUserName());
				menu_userid.setText(userInfo.getUserId());
				menu_userid.setVisibility(View.VISIBLE);
			}
		} else {
			// With no stored user, the header shows the entered id under 查询. With no id either, it
			// shows a login prompt and hides the id line.
			menu_image.setImageResource(R.drawable.default_user);
			if (userid != null) {
				menu_username.setText("查询");
				menu_userid.setText(userid);
				menu_userid.setVisibility(View.VISIBLE);
			} else {
				menu_username.setText("请登录");
				menu_userid.setText("");
				menu_userid.setVisibility(View.GONE);
			}
		}
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public View exportView() {
		return menuView;
	}

	public String getCurDate() {
		return curDate;
	}

	public void setCurDate(String curDate) {
		this.curDate = curDate;
	}

	private class ShowViewListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// With no listener the click does nothing, so the current page and the item states
			// stay unchanged.
			if (menuListener != null) {
				showJieguo(v.getId());
			}
		}
	}

}
