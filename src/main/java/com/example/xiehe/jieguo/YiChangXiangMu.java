/*
 * Fetches the abnormal-item data for an ID number and date through ApiUtil and shows it as a list
 * of collapsible groups. The loadData callback reads ExCode. For "0" it clears main and adds one
 * inflated group per ExResult entry, titled by ItemClass_cn, with rows from ItemClass_value built
 * by setYiChangItems. For "1" or "2" it hides myScrollView and shows one of two placeholder text
 * views. Any ExMessage other than "--" is then toasted. The views looked up in init are used by
 * that callback, so init must run before a response arrives.
 */
package com.example.xiehe.jieguo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiehe.ExpandableLayout;
import com.example.xiehe.MyScrollView;
import com.example.xiehe.R;
import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.util.ApiUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiChangXiangMu extends JieguoBase {

    private LinearLayout main;
    private MyScrollView myScrollView;
    /**
     * Placeholder text views; the first is shown for ExCode "1" and the second for ExCode "2", in
     * place of myScrollView.
     */
    private TextView weijianyichang;
    private TextView weicanyu;

    public YiChangXiangMu(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // Looks up the views inside view; loadData's callback uses these fields, so a response
        // arriving before this runs would hit null fields.
        main = (LinearLayout) view.findViewById(R.id.main_linear_layout);
        myScrollView = (MyScrollView) view.findViewById(R.id.myscroll);
        weijianyichang = (TextView) view.findViewById(R.id.not_data_weijianyichang);
        weicanyu = (TextView) view.findViewById(R.id.not_data_weicanyu);
    }


    @Override
    int layoutId() {
        return R.layout.yichangxiangmu;
    }

    @Override
    public int getTitle() {
        return R.string.yichangxiangmu;
    }


    @Override
    public void loadData(String cardID, String date) {
        // The page changes only in success(); error() just toasts the given text and leaves
        // whatever was shown before.
        ApiUtil.getGetEXItemByIDNumber(context, cardID, date, new LoadListener() {
            @Override
            public void success(JSONObject result) {
                try {
                    // Cleared first so a repeated load replaces the groups rather than appending
                    // to them. If a later getString or getJSONArray throws, the groups built
                    // before it stay on screen and the catch block only toasts.
                    main.removeAllViews();
                    String code = result.getString("ExCode");
                    // A code other than "0", "1" or "2" leaves all visibility unchanged, and only
                    // the ExMessage handling below runs.
                    if ("0".equals(code)) {
                        myScrollView.setVisibility(View.VISIBLE);
                        weijianyichang.setVisibility(View.GONE);
                        weicanyu.setVisibility(View.GONE);
                        JSONArray exResult = result.getJSONArray("ExResult");
                        for (int i = 0; i < exResult.length(); i++) {
                            JSONObject object = exResult.getJSONObject(i);
                            String itemClass = object.getString("ItemClass_cn");
                            JSONArray itemClassValue = object.getJSONArray
                                    ("ItemClass_value");
                            LinearLayout itemClassBill = (LinearLayout) LayoutInflater
                                    .from(context).inflate(R.layout.yichangxiangmu_itemclass, null);
                            itemClassBill.setLayoutParams(new ViewGroup
                                    .LayoutParams(ViewGroup
                                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                    .WRAP_CONTENT));
                            View title = itemClassBill.findViewById(R.id.title);
                            TextView titleText = (TextView) title.findViewById(R.id.title_text);
                            final ExpandableLayout expandableLayout = (ExpandableLayout)
                                    itemClassBill.findViewById(R.id.layout);
                            LinearLayout linearLayout = (LinearLayout)
                                    itemClassBill.findViewById(R.id.body);
                            titleText.setText(itemClass);
                            // Each header toggles only its own group. The listener captures this
                            // iteration's expandableLayout and passes the page view and the tapped
                            // header to switchView.
                            title.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    view.clearAnimation();
                                    expandableLayout.switchView(view, v);
                                }
                            });
                            main.addView(itemClassBill);
                            // Rows are added after the group is attached to main. A JSONException
                            // from any row stops the whole outer loop, so later groups are not
                            // built.
                            setYiChangItems(linearLayout, itemClassValue);
                        }
                    } else if ("1".equals(code)) {
                        myScrollView.setVisibility(View.GONE);
                        weijianyichang.setVisibility(View.VISIBLE);
                    } else if ("2".equals(code)) {
                        myScrollView.setVisibility(View.GONE);
                        weicanyu.setVisibility(View.VISIBLE);
                    }
                    // "--" means there is no message; for example, ExCode "1" with ExMessage "--"
                    // shows the placeholder without a toast.
                    if (!"--".equals(result.getString("ExMessage"))) {
                        Toast.makeText(context, result.getString("ExMessage"), Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    // If parsing failed, the server message is preferred; the parser's own message
                    // is shown only when ExMessage is "--" or missing.
                    try {
                        if ("--".equals(result.optString("ExMessage", "--"))) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, result.getString("ExMessage"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e1) {}
                }
            }

            @Override
            public void error(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates one row per ItemClass_value entry, fills its cn, value and refinterval text views
     * from Item_cn, Item_value and Item_refinterVal, and appends it to the group body. Every key
     * is required, so a missing key throws to the caller's catch block.
     */
    private void setYiChangItems(LinearLayout linearLayout, JSONArray itemClassValue) throws
            JSONException {
        for (int i = 0; i < itemClassValue.length(); i++) {
            JSONObject object = itemClassValue.getJSONObject(i);
            String Item_cn = object.getString("Item_cn");
            String Item_value = object.getString("Item_value");
            String Item_refinterVal = object.getString("Item_refinterVal");

            LinearLayout itemBill = (LinearLayout) LayoutInflater
                    .from(context).inflate(R.layout.yichangxiangmu_item, null);
            itemBill.setLayoutParams(new ViewGroup
                    .LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT));
            TextView cnText = (TextView) itemBill.findViewById(R.id.cn);
            TextView value = (TextView) itemBill.findViewById(R.id.value);
            TextView refinterval = (TextView) itemBill.findViewById(R.id.refinterval);
            cnText.setText(Item_cn);
            value.setText(Item_value);
            refinterval.setText(Item_refinterVal);
            linearLayout.addView(itemBill);
        }
    }

    @Override
    public void onDestroy() {

    }
}
