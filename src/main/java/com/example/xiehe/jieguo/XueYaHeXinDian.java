/*
 * Shows two collapsible result lists, one for blood pressure and one for ECG readings, plus an ECG
 * image. init finds the views, adds a blank header to each list, hands the image view to
 * Util.setShowImageListener and wires each title row to show or hide its list. loadData starts two
 * separate requests. Each reply fills its own list and then sets that list's height to the total
 * height of its rows through setListViewHeight. The ECG reply also starts a GetImageTask for the
 * image URL, or hides the image when "image" is "--". Both replies write the same itemAdapter
 * field.
 */
package com.example.xiehe.jieguo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiehe.ExpandableLayout;
import com.example.xiehe.R;
import com.example.xiehe.adapter.ItemAdapter;
import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.util.ApiArrayUtil;
import com.example.xiehe.util.GetImageTask;
import com.example.xiehe.util.ResultBo;
import com.example.xiehe.util.Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context and view fields used below come from JieguoBase.
 */
public class XueYaHeXinDian extends JieguoBase{

	private ListView lv;
	private ItemAdapter itemAdapter;
	private View vHead;
	private TextView hsbp_value;
	private TextView hsbp_cn;
	private TextView hsbp_refinterval;
	private TextView hdbp_value;
	private TextView hdbp_cn;
	private TextView hdbp_refinterval;
	private TextView pulse_value;
	private TextView pulse_cn;
	private TextView pulse_refinterval;
	private ImageView statusIv;
	private ListView firLv;
	/**
	 * While true, the blood-pressure list is visible and a click on its title hides it. isFirShow
	 * plays the same role for the ECG list.
	 */
	private Boolean isShow = true;
	private Boolean isFirShow = true;
	private RelativeLayout xueyaRl;
	private ExpandableLayout xueyaxinlvtiwen_layout;
	private View xueyaxinlvtiwen_title;
	private ImageView cStatusIv;
	private RelativeLayout xindianRl;
	private ImageView xstatusIv;
	private ImageView xCStatusIv;
	private ExpandableLayout xindiantu_layout;
	private View xindiantu_title;
	private TextView pr_value;
	private TextView pr_cn;
	private TextView pr_refinterval;
	private TextView qrs_value;
	private TextView qrs_cn;
	private TextView qrs_refinterval;
	private TextView raxis_value;
	private TextView raxis_cn;
	private TextView raxis_refinterval;
	private TextView qt_value;
	private TextView qt_cn;
	private TextView qt_refinterval;
	private TextView qtc_value;
	private TextView qtc_cn;
	private TextView qtc_refinterval;
	private TextView rate_value;
	private TextView rate_cn;
	private TextView rate_refinterval;
	private TextView temp_value;
	private TextView temp_cn;
	private TextView temp_refinterval;
	private ImageView ecgurl;

	public XueYaHeXinDian(Context context) {
		super(context);
	}
	@Override
	public void onDestroy() {
	}
	@Override
	public int getTitle() {
		return R.string.xueyahexindian;
	}
	@Override
	int layoutId() {
		return R.layout.xueyahexindian;
	}

	@Override
	public void init() {
		lv = (ListView) view.findViewById(R.id.xueya_lv);
		vHead = View.inflate(context, R.layout.item_head, null);
		// Headers are added before any adapter is set, so each header sits as row 0 of its list.
		lv.addHeaderView(vHead);
		firLv = (ListView) view.findViewById(R.id.xindian_lv);
		firLv.addHeaderView(View.inflate(context, R.layout.item_head, null));
		// The two icons in each title row are swapped on every click: one shows the expanded state
		// and the other shows the collapsed state.
		cStatusIv = (ImageView) view.findViewById(R.id.item_click_status);
		statusIv = (ImageView) view.findViewById(R.id.item_status);
		xueyaRl = (RelativeLayout) view.findViewById(R.id.xueyaxinlvtiwen_title);
		xstatusIv = (ImageView) view.findViewById(R.id.item_fir_status);
		xCStatusIv = (ImageView) view.findViewById(R.id.item_click_fir_status);
		xindianRl = (RelativeLayout) view.findViewById(R.id.xindiantu_title);
		ecgurl = (ImageView) view.findViewById(R.id.ecgurl);
		Util.setShowImageListener(context, ecgurl);
		// setClick uses the title rows and icons found above, so it must run after them.
		setClick();
	}
	/**
	 * Sums the natural height of every adapter row, header included, because after addHeaderView
	 * the Android getAdapter returns a wrapper that counts the header. For example, a header plus
	 * two results at 40px each with a 1px divider gives 120 + 2 = 122px. Without an adapter it
	 * returns early.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter =listView.getAdapter();
		if (listAdapter==null){
			return;
		}
		int totalHeight=0;
		for (int i=0,len=listAdapter.getCount(); i<len; i++){
			// Passing null as convertView makes the adapter build a new row each time, so
			// measuring does not reuse rows on screen.
			View listItem = listAdapter.getView(i, null, listView);
			// UNSPECIFIED for both sides, so each row reports its natural height.
			listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);            totalHeight+=listItem.getMeasuredHeight();
		}
		// Dividers fall only between rows, so there are count − 1 of them.
		ViewGroup.LayoutParams params =listView.getLayoutParams();        params.height = totalHeight+(listView.getDividerHeight() * (listAdapter.getCount()-1));
		listView.setLayoutParams(params);
	}

	private void setClick(){
		xueyaRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// GONE removes the list from the layout entirely, so the space below the title
				// collapses; VISIBLE brings it back.
				if(isShow){
					cStatusIv.setVisibility(View.VISIBLE);
					statusIv.setVisibility(View.INVISIBLE);
					isShow = false;
					lv.setVisibility(View.GONE);
				}else{
					cStatusIv.setVisibility(View.INVISIBLE);
					statusIv.setVisibility(View.VISIBLE);
					isShow = true;
					lv.setVisibility(View.VISIBLE);
				}
			}
		});
		xindianRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isFirShow){
					xCStatusIv.setVisibility(View.VISIBLE);
					xstatusIv.setVisibility(View.INVISIBLE);
					isFirShow = false;
					firLv.setVisibility(View.GONE);
				}else{
					xCStatusIv.setVisibility(View.INVISIBLE);
					xstatusIv.setVisibility(View.VISIBLE);
					isFirShow = true;
					firLv.setVisibility(View.VISIBLE);
				}

			}
		});
	}
	@Override
	public void loadData(String userID, String date) {
		// The two requests do not wait for each other, and their replies may arrive in either
		// order.
		loadGetBloodPressureByIDNumber(userID,date);
		loadGetECGByIDNumber(userID,date);
	}
	private void loadGetBloodPressureByIDNumber(String userID,
			String date) {
		ApiArrayUtil.getGetBloodPressureByIDNumber(
				context,
				userID,
				date,
				new LoadListener() {
					@Override
					public void success(JSONObject object) {
						try {
							JSONArray dataList = object
									.getJSONArray("checkData");
							List<ResultBo> bos = ResultBo
									.toResultBoList(dataList);
							// This overwrites the itemAdapter field that the ECG reply also
							// writes, while lv keeps its own reference to this adapter.
							itemAdapter = new ItemAdapter(context, bos);
							lv.setAdapter(itemAdapter);
							// The height can only be measured once the adapter is set, because
							// setListViewHeight returns early without one.
							setListViewHeight(lv);
							if (!"--".equals(object.getString("ExMessage"))) {
								Toast.makeText(context,
										object.getString("ExMessage"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Only a JSONException reaches this fallback. A missing "ExMessage"
							// counts as "--", and then the parser's own message is shown.
							try {
								if ("--".equals(object.optString("ExMessage", "--"))) {
									Toast.makeText(context, e.getMessage(),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context,
											object.getString("ExMessage"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e1) {
							}

						}

					}

					@Override
					public void error(String errorMessage) {
						Toast.makeText(context, errorMessage,
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	private void loadGetECGByIDNumber(String userID, String date) {
		ApiArrayUtil.getGetECGByIDNumber(context, userID, date,
				new LoadListener() {
					@Override
					public void success(JSONObject object) {
						try {
							JSONArray dataList = object
									.getJSONArray("checkData");
							List<ResultBo> bos = ResultBo
									.toResultBoList(dataList);
							itemAdapter = new ItemAdapter(context, bos);
							firLv.setAdapter(itemAdapter);
							setListViewHeight(firLv);
							// "--" means the reply has no image.
							String imgurl = object.getString("image");
							if(imgurl != null && !"--".equals(imgurl)){
								// These are the page view's last measured sizes, which stay 0 if
								// the page has not been laid out yet.
								int width = view.getMeasuredWidth();
								int height = view.getMeasuredHeight();
								GetImageTask task = new GetImageTask(context,ecgurl,width,height );
								task.execute(Util.toURLEncoded(imgurl));
							}else{
								// GONE also frees the space the image would take.
								ecgurl.setVisibility(View.GONE);
							}
							// This check runs after the image request has started, so a missing
							// "ExMessage" shows an error toast while the list and image still
							// load.
							if (!"--".equals(object.getString("ExMessage"))) {
								Toast.makeText(context, object.getString("ExMessage"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							try {
								// A missing "ExMessage" counts as "--", so the exception text is
								// shown.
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
						Toast.makeText(context, errorMessage,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
