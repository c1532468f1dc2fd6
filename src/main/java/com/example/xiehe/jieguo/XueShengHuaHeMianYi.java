/*
 * Shows one result page as a list. init finds the list in the page layout and adds a blank header
 * row, then loadData requests results for a user ID and date and fills the list from the
 * response's "checkData" array. An "ExMessage" other than "--" is shown as a short toast, because
 * "--" stands for no message. Any exception in the success callback is also reported by toast,
 * using the server message when there is one and the exception text otherwise. The callback uses
 * the list that init found, so init must run first.
 */
package com.example.xiehe.jieguo;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiehe.R;
import com.example.xiehe.adapter.ItemAdapter;
import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.util.ApiArrayUtil;
import com.example.xiehe.util.ResultBo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context and view fields used below come from JieguoBase.
 */
public class XueShengHuaHeMianYi extends JieguoBase{

	private TextView iga_value;
	private TextView iga_cn;
	private TextView iga_refinterval;
	private TextView igg_value;
	private TextView igg_cn;
	private TextView igg_refinterval;
	private TextView igm_value;
	private TextView igm_cn;
	private TextView igm_refinterval;
	private TextView hdlc_value;
	private TextView hdlc_cn;
	private TextView hdlc_refinterval;
	private TextView ldlc_value;
	private TextView ldlc_cn;
	private TextView ldlc_refinterval;
	private TextView tg_value;
	private TextView tg_cn;
	private TextView tg_refinterval;
	private TextView tc_value;
	private TextView tc_cn;
	private TextView tc_refinterval;
	private TextView glu_value;
	private TextView glu_cn;
	private TextView glu_refinterval;
	private TextView urea_value;
	private TextView urea_cn;
	private TextView urea_refinterval;
	private TextView cr_value;
	private TextView cr_cn;
	private TextView cr_refinterval;
	private TextView ua_value;
	private TextView ua_cn;
	private TextView ua_refinterval;
	private TextView tp_value;
	private TextView tp_cn;
	private TextView tp_refinterval;
	private TextView alb_value;
	private TextView alb_cn;
	private TextView alb_refinterval;
	private TextView alt_value;
	private TextView alt_cn;
	private TextView alt_refinterval;
	private TextView ast_value;
	private TextView ast_cn;
	private TextView ast_refinterval;
	private TextView p_value;
	private TextView p_cn;
	private TextView p_refinterval;
	private TextView ca_value;
	private TextView ca_cn;
	private TextView ca_refinterval;
	private TextView ggt_value;
	private TextView ggt_cn;
	private TextView ggt_refinterval;
	private TextView alp_value;
	private TextView alp_cn;
	private TextView alp_refinterval;
	private TextView ag_value;
	private TextView ag_cn;
	private TextView ag_refinterval;
	private TextView hbv_value;
	private TextView hbv_cn;
	private TextView hbv_refinterval;
	private ListView lv;
	private ItemAdapter itemAdapter;
	private View vHead;

	public XueShengHuaHeMianYi(Context context) {
		super(context);
	}
	@Override
	public void onDestroy() {
	}
	@Override
	public int getTitle() {
		// This is a string resource id, not the text itself.
		return R.string.xueshenghuahemianyi;
	}
	@Override
	int layoutId() {
		return R.layout.xueshenghuahemianyi;
	}

	@Override
	public void init() {
		// The layout must hold a ListView with this id, or the next line throws a
		// NullPointerException.
		lv = (ListView) view.findViewById(R.id.xueshenghuahemianyi_lv);
		vHead = View.inflate(context, R.layout.item_head, null);
		// The header is added before any adapter is set in loadData, so it stays at the top of the
		// list as row 0.
		lv.addHeaderView(vHead);
	}
	@Override
	public void loadData(String userID, String date) {
		// Only one of the two listener methods handles each reply: success gets the parsed JSON
		// body and error gets a message string.
		ApiArrayUtil.getGetBiochemistryAndImmunityByIDNumber(context, userID, date, new LoadListener() {
			@Override
			public void success(JSONObject object) {
				try {
					// getJSONArray throws if "checkData" is missing or is not an array, and the
					// catch below turns that into a toast.
					JSONArray dataList = object.getJSONArray("checkData");
					List<ResultBo> bos = ResultBo.toResultBoList(dataList);
					// Each reply builds a fresh adapter, so a second loadData call replaces the
					// rows instead of appending to them.
					itemAdapter = new ItemAdapter(context, bos);
					lv.setAdapter(itemAdapter);
					// The list is already filled at this point, so if "ExMessage" is missing the
					// rows stay on screen and only the exception text is shown.
					if (!"--".equals(object.getString("ExMessage"))) {
						Toast.makeText(context, object.getString("ExMessage"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					try {
						// optString returns "--" when the key is absent, so a missing message
						// counts as no message and the exception text is shown instead.
						if ("--".equals(object.optString("ExMessage", "--"))) {
							Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, object.getString("ExMessage"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
					}	
				} 

			}

			@Override
			public void error(String errorMessage) {
				// The error text is shown exactly as the request layer passed it.
				Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}	
}
