/*
 * Shows one result page inside the info layout, choosing the page class from the id it was built
 * with and loading that user's data for the given date. init must run after the base constructor
 * has inflated the layout. It wires the header clicks, builds the page through setJieguoView and
 * starts loadData when a user id and a network are present. It then sets the title and the left
 * header button. Page 0 turns the left button and the right area into links to the usage document,
 * while other pages show a back label. onDestroy forwards to the page.
 */
package com.example.xiehe.sliding;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiehe.R;
import com.example.xiehe.activity.DengluActivity;
import com.example.xiehe.activity.DocuActivity;
import com.example.xiehe.activity.SettingActivity;
import com.example.xiehe.jieguo.ChaXun;
import com.example.xiehe.jieguo.GuMiDu;
import com.example.xiehe.jieguo.JieguoBase;
import com.example.xiehe.jieguo.ShenTiChengFen;
import com.example.xiehe.jieguo.TiZhiJianCha;
import com.example.xiehe.jieguo.WenJuanXinXi;
import com.example.xiehe.jieguo.XinFeiGongNeng;
import com.example.xiehe.jieguo.XueChangGuiHeXueXing;
import com.example.xiehe.jieguo.XueShengHuaHeMianYi;
import com.example.xiehe.jieguo.XueYaHeXinDian;
import com.example.xiehe.jieguo.YanKeJianCha;
import com.example.xiehe.jieguo.YiChangXiangMu;
import com.example.xiehe.util.NetUtil;
import com.example.xiehe.util.UserUtil;

public class InfoView extends ShowView {
	/**
	 * Null until set; while it is null, init still builds the page but loads no data.
	 */
	private String userid = null;
	private String date = null;
	/**
	 * 0 selects the query page; any other value is matched against the menu item view ids in
	 * setJieguoView.
	 */
	private int jieguoid = 0;
	private JieguoBase jieguoBase = null;

	public InfoView(Context context, Menu menu, String userid, String date,
			int jieguoid) {
		super(context);
		this.userid = userid;
		this.date = date;
		this.jieguoid = jieguoid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setJieguoid(int jieguoid) {
		this.jieguoid = jieguoid;
	}

	@Override
	public void init() {
		view.findViewById(R.id.image).setOnClickListener(new SettingClick());
		view.findViewById(R.id.username).setOnClickListener(new SettingClick());

		// Must come before loadData and getTitle below, because both use the page object this
		// returns.
		jieguoBase = setJieguoView();

		if (jieguoBase != null && userid != null) {
			// Without a network the page stays empty and a short toast asks the user to turn
			// networking on; nothing here retries the load.
			if (NetUtil.isNetworkAvailable(context)) {
				jieguoBase.loadData(userid, date);
			} else {
				Toast.makeText(context, "当前网络不可用请开启网络",
						Toast.LENGTH_SHORT).show();
			}
		}

		TextView title_text = (TextView) view.findViewById(R.id.title_text);

		TextView fanhui = (TextView) view.findViewById(R.id.fanhui);

		View right = view.findViewById(R.id.right);

		title_text.setText(jieguoBase.getTitle());

		// id 0 is the query page; every other page scrolls back to top on title click
		if (jieguoid != 0)
			title_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ScrollView scrollView = (ScrollView) view
							.findViewById(R.id.myscroll);

					scrollView.scrollTo(0, 0);
				}
			});

		// On the query page, both the left button and the right area open DocuActivity instead of
		// acting as back.
		if (jieguoid == 0) {
			fanhui.setText("使用说明");
			fanhui.setOnClickListener(new DocuClick());

			right.setOnClickListener(new DocuClick());
		} else {
			fanhui.setText("返回");
		}
	}

	private JieguoBase setJieguoView() {
		LinearLayout jieguo = (LinearLayout) view.findViewById(R.id.jieguo);

		// Clearing first keeps repeated calls from stacking page views in the container.
		jieguo.removeAllViews();
		switch (jieguoid) {
		case 0:
			jieguoBase = new ChaXun(context);
			break;
		case R.id.gumidu:
			jieguoBase = new GuMiDu(context);
			break;
		case R.id.shentichengfen:
			jieguoBase = new ShenTiChengFen(context);
			break;
		case R.id.tizhijiancha:
			jieguoBase = new TiZhiJianCha(context);
			break;
		case R.id.xinfeigongneng:
			jieguoBase = new XinFeiGongNeng(context);
			break;
		case R.id.xuechangguihexuexing:
			jieguoBase = new XueChangGuiHeXueXing(context);
			break;
		case R.id.xueshenghuahemianyi:
			jieguoBase = new XueShengHuaHeMianYi(context);
			break;
		case R.id.xueyahexindian:
			jieguoBase = new XueYaHeXinDian(context);
			break;
		case R.id.yankejiancha:
			jieguoBase = new YanKeJianCha(context);
			break;
		case R.id.yichangxiangmu:
			jieguoBase = new YiChangXiangMu(context);
			break;
		case R.id.wenjuanxinxi:
			jieguoBase = new WenJuanXinXi(context);
			break;
		// An unmatched id leaves the field at its current value, which is null on a fresh
		// instance, so nothing is added.
		default:
			break;
		}

		if (jieguoBase != null) {
			jieguo.addView(jieguoBase.getView());
		}

		return jieguoBase;
	}

	public JieguoBase getJieguoBase() {
		return jieguoBase;
	}

	private class SettingClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A stored user opens the settings screen; with none, DengluActivity opens instead.
			if (UserUtil.getUser(context) != null)
				context.startActivity(new Intent(context, SettingActivity.class));
			else
				context.startActivity(new Intent(context, DengluActivity.class));
		}
	}

	private class DocuClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			context.startActivity(new Intent(context, DocuActivity.class));
		}
	}

	@Override
	public int getResource() {
		return R.layout.info_view;
	}

	@Override
	public void onDestroy() {
		jieguoBase.onDestroy();
	}

	@Override
	public int getTitleText() {
		return R.string.title;
	}
}
