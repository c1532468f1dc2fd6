/*
 * Builds the self-test form: the user picks a test class, a test item within that class, a sex and
 * a nation, types a value, and is sent to a result page. The class, item and nation lists come
 * from ApiUtil as JSON, where an ExMessage of "--" means success, and each list is turned into a
 * ZiceBean adapter; the sex list is fixed locally. Choosing a class reloads the item spinner for
 * that class, and choosing an item shows its unit. On submit the selections are copied into the
 * underscore fields, and ceshi passes them to YonghuziceDetailsActivity.
 */
package com.example.xiehe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiehe.R;
import com.example.xiehe.ZiceBean;
import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.util.ApiUtil;
import com.example.xiehe.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户自测页面
 */
public class YongHuZiCeActivity extends Activity {

	private Spinner ziceclass;
	private Spinner ziceitem;
	private Spinner minzu;
	private Spinner xingbie;
	private EditText value;
	private TextView unit;
	private Button ceshi;
	/**
	 * The submit handler refills these from the form each time, before ceshi builds the extras.
	 */
	private String _ItemClassID = null;
	private String _ItemID = null;
	private String _Sex = null;
	private String _National = null;
	private String _Value = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yonghuzice);
		ziceclass = (Spinner) findViewById(R.id.ziceclass);
		ziceitem = (Spinner) findViewById(R.id.ziceitem);
		minzu = (Spinner) findViewById(R.id.minzu);
		xingbie = (Spinner) findViewById(R.id.xingbie);
		value = (EditText) findViewById(R.id.value);
		unit = (TextView) findViewById(R.id.unit);
		ceshi = (Button) findViewById(R.id.ceshi);
		// Asks for a numeric keyboard that allows a decimal point but no sign; the text is still
		// checked against the regexes on submit.
		value.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The nation list loads asynchronously, so its spinner stays empty until the reply
		// arrives, while the sex list is filled at once.
		initMinzu(minzu);
		initXingBie(xingbie);
		ziceclass.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Each class selection fetches that class's items from the server and replaces the
				// item adapter.
				ZiceBean item = (ZiceBean) ziceclass.getItemAtPosition(position);
				String itemId = item.getItemId();
				setZiceItem(itemId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ziceitem.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				ZiceBean item = (ZiceBean) ziceitem.getItemAtPosition(position);
				// Shows the chosen item's unit next to the value field.
				unit.setText(item.getItemUnit());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		ceshi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtil.isNetworkAvailable(YongHuZiCeActivity.this)) {
					Toast.makeText(YongHuZiCeActivity.this, "当前网络不可用请开启网络",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// getSelectedItem returns null while an adapter is missing or empty, for example
				// before the class list arrives or when the server returns no items.
				ZiceBean itemClass = (ZiceBean) ziceclass.getSelectedItem();
				if (itemClass == null) {
					Toast.makeText(YongHuZiCeActivity.this, "测试指标不存在",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					_ItemClassID = itemClass.getItemId();
				}
				ZiceBean item = (ZiceBean) ziceitem.getSelectedItem();
				if (item == null) {
					Toast.makeText(YongHuZiCeActivity.this, "测试指标项目不存在",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					_ItemID = item.getItemId();
				}
				ZiceBean xing = (ZiceBean) xingbie.getSelectedItem();
				_Sex = xing.getItemId();
				ZiceBean guo = (ZiceBean) minzu.getSelectedItem();
				if (guo == null) {
					Toast.makeText(YongHuZiCeActivity.this, "民族不存在",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					_National = guo.getItemId();
				}
				_Value = value.getText().toString();
				// Empty input is refused first; after that the text is accepted only if it matches
				// the positive-decimal or the positive-integer pattern.
				if (_Value == null || "".equals(_Value)) {
					Toast.makeText(YongHuZiCeActivity.this, "请输入指标值",
							Toast.LENGTH_SHORT).show();					
					return;
				}else {
					if (isPositiveDecimal(_Value)) {
						value.setText(_Value);
					}else if (isPositiveInteger(_Value)) {
						value.setText(_Value);
					}else{
						Toast.makeText(YongHuZiCeActivity.this,
								"指标值输入不正确", Toast.LENGTH_SHORT).show();
						return;
					}
					// A nation id of "66" only shows a notice and never opens the result page;
					// every other id goes on to ceshi.
					if (_National.equals("66")) {
						Toast.makeText(YongHuZiCeActivity.this,
								"因数据库暂无其他民族数据，自测结果可参考以上已有民族的数据！",
								Toast.LENGTH_SHORT).show();
					} else {
						ceshi();
					}
				}
			}
		});
		setZiceClass();
		back();
		TextView zice_docu = (TextView) findViewById(R.id.zice_docu);
		zice_docu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(YongHuZiCeActivity.this, ZiceDocuActivity.class));
			}
		});
	}
	// 判断是否是正小数
	private boolean isPositiveDecimal(String str) {
		// matches() must cover the whole string: "12.5" and "12." pass the first branch and "0.05"
		// passes the second, while "0.0", "0" and "05" fail both.
		String regex = "^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*";
        if(str.matches(regex)){
            return true;
        }else{
            return false;
        }
	}
	// 判断是否是正整数
	private boolean isPositiveInteger(String str) {
		// Needs a whole-string match that starts with a nonzero digit: "7" and "120" pass, while
		// "0" and "007" fail.
		String regex = "^[1-9]\\d*";		                
        if(str.matches(regex)){
            return true;
        }else{
            return false;
        }
	}
	// 加载民族数据
	private void initMinzu(final Spinner spinner) {
		ApiUtil.getGetNational(YongHuZiCeActivity.this, new LoadListener() {

			@Override
			public void success(JSONObject object) {
				try {
					// An ExMessage of "--" is the only value treated as success; any other text is
					// shown as the error, and the spinner is left unchanged.
					String exMessage = object.getString("ExMessage");
					if ("--".equals(exMessage)) {
						JSONArray jsonArray = object.getJSONArray("Items");
						List<ZiceBean> zice = new ArrayList<ZiceBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							ZiceBean bean = new ZiceBean();
							JSONObject itemObject = jsonArray
									.getJSONObject(i);
							// getString throws JSONException if a field is missing, which abandons
							// the whole list.
							bean.setItemId(itemObject.getString("Item_id"));
							bean.setItemCn(itemObject.getString("Item_cn"));
							zice.add(bean);
						}
						// Ids are compared as integers, so "10" sorts after "9"; each id must
						// parse as an int, or Integer.valueOf throws NumberFormatException, which
						// is not a JSONException.
						Collections.sort(zice, new Comparator<ZiceBean>() {

                            @Override
                            public int compare(ZiceBean lhs, ZiceBean rhs) {
                                return Integer.valueOf(lhs.getItemId()).compareTo(Integer.valueOf(rhs.getItemId()));
                            }
                        });
						ArrayAdapter<ZiceBean> adapter = new ArrayAdapter<ZiceBean>(
								YongHuZiCeActivity.this,
								android.R.layout.simple_spinner_item, zice);
						adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
						spinner.setAdapter(adapter);
					} else {
						Toast.makeText(YongHuZiCeActivity.this, exMessage,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(YongHuZiCeActivity.this, e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void error(String e) {
				Toast.makeText(YongHuZiCeActivity.this, e, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	// 加载性别数据
	private void initXingBie(Spinner spinner) {
		// The sex ids "1" and "2" are fixed here instead of being fetched, and submit sends the
		// chosen id.
		ZiceBean[] beans = new ZiceBean[2];
		ZiceBean bean = new ZiceBean();
		bean.setItemId("1");
		bean.setItemCn("男");
		beans[0] = bean;
		ZiceBean bean1 = new ZiceBean();
		bean1.setItemId("2");
		bean1.setItemCn("女");
		beans[1] = bean1;
		ArrayAdapter<ZiceBean> adapter = new ArrayAdapter<ZiceBean>(this,
				android.R.layout.simple_spinner_item, beans);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
		spinner.setAdapter(adapter);
	}

	// 加载自测指标
	private void setZiceClass() {
		// This runs only from onCreate, so without a network the class list is never requested and
		// both the class and item spinners stay empty for the life of this screen.
		if (!NetUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "当前网络不可用请开启网络", Toast.LENGTH_SHORT).show();
			return;
		}
		ApiUtil.getGetSelfTestItemClass(this, new LoadListener() {

			@Override
			public void success(JSONObject object) {
				try {
					String exMessage = object.getString("ExMessage");
					if ("--".equals(exMessage)) {
						JSONArray jsonArray = object.getJSONArray("Items");
						// The array length matches the reply, so every slot is filled in order; an
						// empty Items array gives an empty spinner.
						ZiceBean[] beans = new ZiceBean[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							ZiceBean bean = new ZiceBean();
							JSONObject itemObject = jsonArray
									.getJSONObject(i);
							bean.setItemId(itemObject.getString("Item_id"));
							bean.setItemCn(itemObject.getString("Item_cn"));
							beans[i] = bean;
						}
						ArrayAdapter<ZiceBean> adapter = new ArrayAdapter<ZiceBean>(
								YongHuZiCeActivity.this,
								android.R.layout.simple_spinner_item, beans);
						adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
						ziceclass.setAdapter(adapter);
						// Loads the first class's items directly so the item spinner has content
						// as soon as the classes appear; the guard skips this when the list is
						// empty.
						if (beans.length > 0) {
							setZiceItem(beans[0].getItemId());
						}
					} else {
						Toast.makeText(YongHuZiCeActivity.this, exMessage,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(YongHuZiCeActivity.this, e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void error(String e) {
				Toast.makeText(YongHuZiCeActivity.this, e, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	// 加载自测指标项目
	private void setZiceItem(String itemId) {
		if (!NetUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "当前网络不可用请开启网络", Toast.LENGTH_SHORT).show();
			return;
		}
		// Requests the items for the given class id; setting the new adapter replaces the previous
		// class's items.
		ApiUtil.getGetSelfTestItemsByClassID(this, itemId, new LoadListener() {

			@Override
			public void success(JSONObject object) {
				try {
					String exMessage = object.getString("ExMessage");
					if ("--".equals(exMessage)) {
						JSONArray jsonArray = object.getJSONArray("Items");
						ZiceBean[] beans = new ZiceBean[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							ZiceBean bean = new ZiceBean();
							JSONObject itemObject = jsonArray
									.getJSONObject(i);
							bean.setItemId(itemObject.getString("Item_id"));
							bean.setItemCn(itemObject.getString("Item_cn"));
							// Unlike classes and nations, items also carry Item_unit, which the
							// item listener shows in the unit label.
							bean.setItemUnit(itemObject.getString("Item_unit"));
							beans[i] = bean;
						}
						ArrayAdapter<ZiceBean> adapter = new ArrayAdapter<ZiceBean>(
								YongHuZiCeActivity.this,
								android.R.layout.simple_spinner_item, beans);
						adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
						ziceitem.setAdapter(adapter);
					} else {
						Toast.makeText(YongHuZiCeActivity.this, exMessage,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(YongHuZiCeActivity.this, e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void error(String e) {
				Toast.makeText(YongHuZiCeActivity.this, e, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
	
	/**
	 * Passes the chosen item id under the key itemClassID, together with the nation, the sex and
	 * the value text as typed; YonghuziceDetailsActivity reads these four keys to build its
	 * address.
	 */
	private void ceshi(){
		Intent intent = new Intent(YongHuZiCeActivity.this, YonghuziceDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("itemClassID", _ItemID);
		bundle.putString("national", _National);
		bundle.putString("sex", _Sex);
		bundle.putString("value", _Value);
		intent.putExtras(bundle);

		startActivity(intent);
	}
	
	/**
	 * Closes the screen when the fanhui view is tapped.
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
