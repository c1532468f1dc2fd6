/*
 * Drives the main lookup page. The user types an ID card number, the page checks it and loads that
 * person, a year is picked from a server-supplied list, and each result tile then opens
 * InfoActivity for the chosen person and year. userId and curYear are the shared state: isShowBody
 * enables or greys out the tiles based on userId, and every change to either value is pushed into
 * the Menu. setMenu must therefore be called before a query runs or the year response arrives.
 * init wires the views and starts the year request if no year is loaded yet.
 */
package com.example.xiehe.jieguo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiehe.R;
import com.example.xiehe.activity.InfoActivity;
import com.example.xiehe.activity.SettingActivity;
import com.example.xiehe.activity.YongHuZiCeActivity;
import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.listener.LoadUserListener;
import com.example.xiehe.sliding.Menu;
import com.example.xiehe.util.ApiArrayUtil;
import com.example.xiehe.util.ApiUtil;
import com.example.xiehe.util.NetUtil;
import com.example.xiehe.util.UserInfo;
import com.example.xiehe.util.UserUtil;
import com.example.xiehe.util.Util;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaXun extends JieguoBase {

	private Button chaxun;
	private EditText edit;
	private TextView footer;
	/**
	 * Person whose results the tiles open; null means no one is selected, and isShowBody then
	 * greys the tiles out.
	 */
	private String userId;
	private Menu menu;
	private Button yearBtn;
	private LinearLayout yearPopWindow;
	private WheelView<String> yearWheelView;
	/**
	 * Choices for the year wheel, filled by getYearWheelViewData; null until that request
	 * succeeds.
	 */
	private List<String> yearData;
	private PopupWindow popupWindow;
	/**
	 * Year passed to InfoActivity and Menu; null until the year request succeeds, and replaced
	 * whenever a wheel item is selected.
	 */
	private String curYear;

	public ChaXun(Context context) {
		super(context);
	}

	/**
	 * Starts from the stored user, if any, so that user's tiles are enabled at once. The year
	 * request is asynchronous, so initBody and isShowBody run before curYear is known.
	 */
	@Override
	public void init() {
		chaxun = (Button) view.findViewById(R.id.chaxun);
		edit = (EditText) view.findViewById(R.id.edit);
		footer = (TextView) view.findViewById(R.id.footer);
		yearBtn = (Button) view.findViewById(R.id.yearButton);
		
		UserInfo user = UserUtil.getUser(context);
		if(user != null){
			userId = user.getUserId();
		}
		edit.setText("");
		getYearWheelViewData();
		initBody();
		isShowBody();
	}

	public void setMenu(Menu m) {
		menu = m;
	}

	/**
	 * The ten result tiles share one JieGuoListener class; the self-test tile opens its own
	 * activity without any network check.
	 */
	public void initBody() {
		View yonghuzice = view.findViewById(R.id.yonghuzice);
		View tizhijiancha = view.findViewById(R.id.tizhijiancha);
		View shentichengfen = view.findViewById(R.id.shentichengfen);
		View xueyahexindian = view.findViewById(R.id.xueyahexindian);
		View xinfeigongneng = view.findViewById(R.id.xinfeigongneng);
		View gumidu = view.findViewById(R.id.gumidu);
		View yankejiancha = view.findViewById(R.id.yankejiancha);
		View xuechangguihexuexing = view.findViewById(R.id.xuechangguihexuexing);
		View xueshenghuahemianyi = view.findViewById(R.id.xueshenghuahemianyi);
		View yichangxiangmu = view.findViewById(R.id.yichangxiangmu);
		View wenjuanxinxi = view.findViewById(R.id.wenjuanxinxi);
		wenjuanxinxi.setOnClickListener(new JieGuoListener());
		tizhijiancha.setOnClickListener(new JieGuoListener());
		shentichengfen.setOnClickListener(new JieGuoListener());
		xueyahexindian.setOnClickListener(new JieGuoListener());
		xinfeigongneng.setOnClickListener(new JieGuoListener());
		gumidu.setOnClickListener(new JieGuoListener());
		yankejiancha.setOnClickListener(new JieGuoListener());
		xuechangguihexuexing.setOnClickListener(new JieGuoListener());
		xueshenghuahemianyi.setOnClickListener(new JieGuoListener());
		yichangxiangmu.setOnClickListener(new JieGuoListener());
		yonghuzice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						YongHuZiCeActivity.class));
			}
		});

		chaxun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in the order network, empty input, ID-card format, and stop at the
				// first failure with a toast. IDCardValidate's result counts as valid only when it
				// is empty.
				if (!NetUtil.isNetworkAvailable(context)) {
					Toast.makeText(context, "当前网络不可用请开启网络",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String newUserId = edit.getText().toString();
				if ("".equals(newUserId)) {
					Toast.makeText(context, "请输入身份证号码", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				String errorMsg = Util.IDCardValidate(newUserId);
				if (!"".equals(errorMsg)) {
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Querying the person already shown does nothing. A number that matches the stored
				// user switches to it directly, with no server call; any other number goes through
				// setUserInfo.
				if (newUserId.equals(userId)) {
					return;
				} else {
					SettingActivity.isZhuXiao = false;
					UserInfo user = UserUtil.getUser(context);
					if (user == null) {
						setUserInfo(newUserId);
					} else if (newUserId.equals(user.getUserId())) {
						userId = newUserId;
						menu.setUserid(userId);
						menu.setCurDate(curYear);
						menu.setMenuStatus();
						isShowBody();
					} else {
						setUserInfo(newUserId);
					}
				}

			}

		});
		
		yearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示popupwindow
				showYearPopupWindow();
				
			}
			
		});

	}

	/**
	 * Clears userId and greys the tiles before the request, so nothing can be opened for the old
	 * person while it runs. On success the requested number becomes userId and the menu and tiles
	 * are refreshed. If the server returns no user, its status text is shown and the page stays
	 * with no user selected.
	 */
	private void setUserInfo(final String user) {
		userId = null;
		menu.setUserid(userId);
		menu.setMenuStatus();
		isShowBody();
		ApiUtil.getUserInfo(context, user, new LoadUserListener() {
			@Override
			public void success(String status, UserInfo userInfo) {
				if (userInfo != null) {
					userId = user;
					menu.setCurDate(curYear);
					menu.setUserid(userId);
					menu.setMenuStatus();
					isShowBody();
					Toast.makeText(context, "用户查询成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Swaps every tile image between its normal and _invalid drawable, and enables or disables the
	 * tiles and the year button together, based on userId. wenjuanxinxi only changes its image and
	 * stays enabled, while yichangxiangmu has no image to swap.
	 */
	public void isShowBody() {
		View tizhijiancha = view.findViewById(R.id.tizhijiancha);
		View shentichengfen = view.findViewById(R.id.shentichengfen);
		View xueyahexindian = view.findViewById(R.id.xueyahexindian);
		View xinfeigongneng = view.findViewById(R.id.xinfeigongneng);
		View gumidu = view.findViewById(R.id.gumidu);
		View yankejiancha = view.findViewById(R.id.yankejiancha);
		View xuechangguihexuexing = view.findViewById(R.id.xuechangguihexuexing);
		View xueshenghuahemianyi = view.findViewById(R.id.xueshenghuahemianyi);
		View yichangxiangmu = view.findViewById(R.id.yichangxiangmu);
		
		ImageView wenjuanxinxi_img = (ImageView) view.findViewById(R.id.wenjuanxinxi_image);
		
		ImageView tizhijiancha_img = (ImageView) view.findViewById(R.id.tizhijiancha_image);
		ImageView shentichengfen_img = (ImageView) view.findViewById(R.id.shentichengfen_image);
		ImageView xueyahexindian_img = (ImageView) view.findViewById(R.id.xueyahexindian_image);
		ImageView xinfeigongneng_img = (ImageView) view.findViewById(R.id.xinfeigongneng_image);
		ImageView gumidu_img = (ImageView) view.findViewById(R.id.gumidu_image);
		ImageView yankejiancha_img = (ImageView) view.findViewById(R.id.yankejiancha_image);
		ImageView xuechangguihexuexing_img = (ImageView) view.findViewById(R.id.xuechangguihexuexing_image);
		ImageView xueshenghuahemianyi_img = (ImageView) view.findViewById(R.id.xueshenghuahemianyi_image);
		ImageView leftImage = (ImageView) view.findViewById(R.id.leftImage);
		
		boolean enable;

		if (userId != null) {
			wenjuanxinxi_img.setImageResource(R.drawable.main_wenjuanxinxi);
			tizhijiancha_img.setImageResource(R.drawable.main_tizhijiancha);
			shentichengfen_img.setImageResource(R.drawable.main_shentichengfen);
			xueyahexindian_img.setImageResource(R.drawable.main_xueyahexindian);
			xinfeigongneng_img.setImageResource(R.drawable.main_xinfeigongneng);
			gumidu_img.setImageResource(R.drawable.main_gumidu);
			yankejiancha_img.setImageResource(R.drawable.main_yankejiancha);
			xuechangguihexuexing_img
					.setImageResource(R.drawable.main_xuechangguihexuexing);
			xueshenghuahemianyi_img
					.setImageResource(R.drawable.main_xueshenghuahemianyi);
			leftImage.setImageResource(R.drawable.yearimg);
			yearBtn.setBackgroundResource(R.drawable.year_button_shape);
			enable = true;
		} else {
			wenjuanxinxi_img.setImageResource(R.drawable.main_wenjuanxinxi_invalid);
			tizhijiancha_img.setImageResource(R.drawable.main_tizhijiancha_invalid);
			shentichengfen_img
					.setImageResource(R.drawable.main_shentichengfen_invalid);
			xueyahexindian_img
					.setImageResource(R.drawable.main_xueyahexindian_invalid);
			xinfeigongneng_img
					.setImageResource(R.drawable.main_xinfeigongneng_invalid);
			gumidu_img.setImageResource(R.drawable.main_gumidu_invalid);
			yankejiancha_img.setImageResource(R.drawable.main_yankejiancha_invalid);
			xuechangguihexuexing_img
					.setImageResource(R.drawable.main_xuechangguihexuexing_invalid);
			xueshenghuahemianyi_img
					.setImageResource(R.drawable.main_xueshenghuahemianyi_invalid);
			leftImage.setImageResource(R.drawable.yearimgunslt);
			yearBtn.setBackgroundResource(R.drawable.year_button_shape_unslt);
			enable = false;
		}
		tizhijiancha.setEnabled(enable);
		shentichengfen.setEnabled(enable);
		xueyahexindian.setEnabled(enable);
		xinfeigongneng.setEnabled(enable);
		gumidu.setEnabled(enable);
		yankejiancha.setEnabled(enable);
		xuechangguihexuexing.setEnabled(enable);
		xueshenghuahemianyi.setEnabled(enable);
		yichangxiangmu.setEnabled(enable);
		yearBtn.setEnabled(enable);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	int layoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void loadData(String idNumber, String date) {

	}

	@Override
	public int getTitle() {
		return R.string.title;
	}

	private class JieGuoListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, InfoActivity.class);
			if (!NetUtil.isNetworkAvailable(context)) {
				Toast.makeText(context, "当前网络不可用请开启网络", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The clicked view's resource id travels as jieguoid, which is how InfoActivity tells
			// the tiles apart. userId and curYear are sent as they are at click time; curYear may
			// still be null if the year list has not arrived.
			intent.putExtra("jieguoid", v.getId());
			intent.putExtra("userid", userId);
			intent.putExtra("date", curYear);
			context.startActivity(intent);
		}

	}

	/**
	 * Only sets the field; the tiles and menu do not change until isShowBody runs and the menu is
	 * refreshed.
	 */
	public void setUserId(String user) {
		userId = user;
	}
	
	/**
	 * 显示年份选择PopupWindow
	 */
	public void showYearPopupWindow() {
		// A new layout and popup are built on every tap. The wheel starts at the current year when
		// that year is in the list; otherwise it keeps its default position.
		yearPopWindow = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.year_dialog, null);
		yearWheelView = (WheelView<String>) yearPopWindow.findViewById(R.id.yearWheelview);
		yearWheelView.setData(yearData);
		if(yearData != null && yearData.indexOf(curYear) >= 0){
			yearWheelView.setSelectedItemPosition(yearData.indexOf(curYear));
		}
		yearWheelView.setTextSize(24,true);
		// The popup is sized from the page's root view: for example, a 1080×1920 view gives a
		// 324×768 popup.
		int width = view.getWidth();
		int height = view.getHeight();
		popupWindow = new PopupWindow(context);
		// A non-null background, together with setOutsideTouchable and setFocusable, lets a touch
		// outside the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth((int)(width * 0.3));
		popupWindow.setHeight((int)(height * 0.4));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(yearPopWindow);
		popupWindow.showAtLocation(yearBtn, Gravity.CENTER, 0, 0);
		
		// Each selection updates curYear, the menu and the button label immediately, with no
		// confirm step; a null item is ignored.
		yearWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {

			@Override
			public void onItemSelected(WheelView<String> wheelView, String data,
					int position) {
				if(data == null){
					return;
				}
				curYear = data;
				menu.setCurDate(curYear);
				yearBtn.setText(curYear+" 年 ");
			}
			
		});
	}
	
	/**
	 * Requests the year list only while curYear is null. A failed request leaves curYear null, so
	 * the next init tries again, and a successful one is never repeated.
	 */
	private void getYearWheelViewData(){
		if(curYear != null){
			return;
		}
		ApiArrayUtil.getYearData(context, new LoadListener() {
			
			@Override
			public void success(JSONObject json) {
				try {
					// The response must hold a Year array and a CrtYear string; if either is
					// missing, the catch runs. curYear and the button label are set before the
					// array is copied, so a bad array element leaves yearData null even though
					// curYear is already set.
					JSONArray jsonArray = json.getJSONArray("Year");
					curYear = json.getString("CrtYear");
					yearBtn.setText(curYear+" 年 ");
					menu.setCurDate(curYear);
					List<String> list = new ArrayList<>();
					for(int i=0;i<jsonArray.length();i++){
						list.add(jsonArray.getString(i));
					}
					yearData = list;
				} catch (Exception e) {
					try {
						// If ExMessage is "--" or missing, the exception text is shown instead.
						if("--".equals(json.optString("ExMessage", "--"))){
							Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, json.getString("ExMessage"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
					}
				}
			}
			
			@Override
			public void error(String error) {
				// Errors reported by ApiArrayUtil are only shown as a toast; curYear stays null,
				// so init can retry.
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();	
			}
		});
		
		
	}

	/**
	 * Null until the year request has succeeded.
	 */
	public String getCurYear() {
		return curYear;
	}
}
