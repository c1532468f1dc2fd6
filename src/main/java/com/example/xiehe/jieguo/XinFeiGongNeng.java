/*
 * Shows heart and lung function results as two collapsible lists. init finds both lists and their
 * title bars, gives each list its own header and wires the title clicks. loadData starts two
 * independent requests, and each result fills its own list. Once a list's adapter is set,
 * setListViewHeight sizes it to fit all its rows. Clicking a title toggles that list's visibility
 * and swaps its pair of status icons, with the state tracked in isXinShow and isFeiShow.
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
import com.example.xiehe.common.ListViewForScrollView;
import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.util.ApiArrayUtil;
import com.example.xiehe.util.ResultBo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心肺功能
 */
public class XinFeiGongNeng extends JieguoBase {

    private ListViewForScrollView xinLv;

    private ListViewForScrollView feiLv;

    private ItemAdapter itemAdapter;
    private ItemAdapter itemFeiAdapter;

    /**
     * Only the heart list's header is kept in a field; the lung list's header is inflated inline.
     */
    private View vHead;
    private RelativeLayout xinRl;
    private RelativeLayout feiRl;

    /**
     * These initializers run after init, which is harmless because init never writes them. The
     * flags are read only in the click handlers, and true matches the lists being visible after
     * inflation.
     */
    private Boolean isXinShow = true;
    private Boolean isFeiShow = true;
    private ImageView cStatusIv;
    private ImageView statusIv;
    private ImageView xstatusIv;
    private ImageView xCStatusIv;

    private ExpandableLayout xingongneng_layout;
    private ExpandableLayout feigongneng_layout;
    private View xingongneng_title,feigongneng_title;



    private TextView vc_cn;
    private TextView vc_value;
    private TextView vc_refinterval;
    private TextView bf_cn;
    private TextView bf_value;
    private TextView bf_refinterval;
    private TextView ic_cn;
    private TextView ic_value;
    private TextView ic_refinterval;
    private TextView ef_cn;
    private TextView ef_value;
    private TextView ef_refinterval;
    private TextView mv_cn;
    private TextView mv_value;
    private TextView mv_refinterval;
    private TextView erv_cn;
    private TextView erv_value;
    private TextView erv_refinterval;
    private TextView mvv_cn;
    private TextView mvv_value;
    private TextView mvv_refinterval;
    private TextView vt_cn;
    private TextView vt_value;
    private TextView vt_refinterval;
    private TextView lvidd_cn;
    private TextView lvidd_value;
    private TextView lvidd_refinterval;
    private TextView fev1_cn;
    private TextView fev1_value;
    private TextView fev1_refinterval;
    private TextView fvc_cn;
    private TextView fvc_value;
    private TextView fvc_refinterval;
    private TextView fev1fvc_cn;
    private TextView fev1fvc_value;
    private TextView fev1fvc_refinterval;
    private TextView mmef_cn;
    private TextView mmef_value;
    private TextView mmef_refinterval;
    private TextView pef_cn;
    private TextView pef_value;
    private TextView pef_refinterval;
    private TextView fef75_cn;
    private TextView fef75_value;
    private TextView fef75_refinterval;
    private TextView fef50_cn;
    private TextView fef50_value;
    private TextView fef50_refinterval;
    private TextView fef25_cn;
    private TextView fef25_value;
    private TextView fef25_refinterval;

    public XinFeiGongNeng(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // These lookups run from the base constructor. The fields have no initializers, so the
        // values set here survive once super returns.
        xinLv = (ListViewForScrollView) view.findViewById(R.id.xingongneng_lv);
        feiLv = (ListViewForScrollView) view.findViewById(R.id.feigongneng_lv);
        // Each list gets its own header view, since a view can have only one parent.
        vHead = View.inflate(context,R.layout.item_head,null);
        xinLv.addHeaderView(vHead);
        feiLv.addHeaderView(View.inflate(context,R.layout.item_head,null));
        xinRl = (RelativeLayout) view.findViewById(R.id.xingongneng_title);
        feiRl = (RelativeLayout) view.findViewById(R.id.feigongneng_title);
        cStatusIv = (ImageView) view.findViewById(R.id.xin_item_status);
        statusIv = (ImageView) view.findViewById(R.id.xin_item_click_status);
        xstatusIv = (ImageView) view.findViewById(R.id.fei_item_fir_status);
        xCStatusIv = (ImageView) view.findViewById(R.id.fei_item_click_fir_status);

        // Listeners are wired last, after every view they touch has been looked up.
        setClick();
    }

    private void setClick(){
        xinRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click hides the list and sets the flag to false; the next click shows
                // it again. For the heart list, cStatusIv is visible while the list is shown and
                // statusIv while it is hidden.
                if(isXinShow){
                    xinLv.setVisibility(View.GONE);
                    cStatusIv.setVisibility(View.INVISIBLE);
                    statusIv.setVisibility(View.VISIBLE);
                    isXinShow = false;
                }else{
                    xinLv.setVisibility(View.VISIBLE);
                    cStatusIv.setVisibility(View.VISIBLE);
                    statusIv.setVisibility(View.INVISIBLE);
                    isXinShow = true;
                }

            }
        });

        feiRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the lung list the pairing is reversed by name: xstatusIv is visible while
                // the list is shown and xCStatusIv while it is hidden.
                if(isFeiShow){
                    feiLv.setVisibility(View.GONE);
                    xCStatusIv.setVisibility(View.VISIBLE);
                    xstatusIv.setVisibility(View.INVISIBLE);
                    isFeiShow = false;
                }else {
                    feiLv.setVisibility(View.VISIBLE);
                    xCStatusIv.setVisibility(View.INVISIBLE);
                    xstatusIv.setVisibility(View.VISIBLE);
                    isFeiShow = true;
                }

            }
        });
    }

    @Override
    public void loadData(String idNumber,String date) {
        // The two requests run independently and may finish in either order. Each callback touches
        // only its own list and adapter.
        loadGetCardiacFunctionByIDNumber(idNumber,date);
        loadGetPulmonaryFunctionByIDNumber(idNumber,date);
    }

    private void loadGetCardiacFunctionByIDNumber(String idNumber,String date) {
        ApiArrayUtil.getGetCardiacFunctionByIDNumber(context, idNumber,date, new LoadListener() {
            @Override
            public void success(JSONObject obj) {
                try {
                    List<ResultBo> list = ResultBo.toResultBoList(obj.getJSONArray("checkData"));
                    itemAdapter = new ItemAdapter(context,list);
                    xinLv.setAdapter(itemAdapter);
                    // Height is set after the adapter because it measures the adapter's rows.
                    setListViewHeight(xinLv);
                    if(!"--".equals(obj.getString("ExMessage")))
                        Toast.makeText(context,obj.getString("ExMessage"),Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // Only JSONException is caught here, so other exceptions from building the
                    // adapter or measuring rows are not handled in this callback. The server
                    // message is shown first, and the exception text only when "ExMessage" is "--"
                    // or absent.
                    try {
                        if("--".equals(obj.optString("ExMessage", "--")))
                            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context,obj.getString("ExMessage"),Toast.LENGTH_SHORT).show();
                    } catch (JSONException e2) {
                    }
                }
            }
            @Override
            public void error(String error) {
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the list's height to the sum of its rows' measured heights plus the dividers between
     * them, so all rows fit inside a scrolling parent. Because a header was added, getAdapter
     * returns the header-wrapping adapter and the header row is counted too. Example: a header
     * plus two rows, each 50 px, with 1 px dividers gives 150 + 1 * 2 = 152.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // Nothing to size before an adapter is attached.
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no recycled view, then measured with an unspecified
            // spec so it reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than items, since dividers sit only between rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void loadGetPulmonaryFunctionByIDNumber(String idNumber,String date) {
        ApiArrayUtil.getGetPulmonaryFunctionByIDNumber(context, idNumber,date, new LoadListener() {
            @Override
            public void success(JSONObject obj) {
                try {
                    List<ResultBo> list = ResultBo.toResultBoList(obj.getJSONArray("checkData"));
                    itemFeiAdapter = new ItemAdapter(context,list);
                    feiLv.setAdapter(itemFeiAdapter);
                    // Same sizing for the lung list, done after its own adapter is attached.
                    setListViewHeight(feiLv);
                    if(!"--".equals(obj.getString("ExMessage")))
                        Toast.makeText(context,obj.getString("ExMessage"),Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    try {
                        // As for the heart list: the server message first, and the exception text
                        // when it is "--" or absent.
                        if("--".equals(obj.optString("ExMessage", "--")))
                            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context,obj.getString("ExMessage"),Toast.LENGTH_SHORT).show();
                    } catch (JSONException e2) {
                    }
                }
            }
            @Override
            public void error(String error) {
                // A failed lung request leaves the heart list untouched.
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getTitle() {
        return R.string.xinfeigongneng;
    }

    @Override
    int layoutId() {
        return R.layout.xinfeigongneng;
    }

    /**
     * No dialog or task is held here, so there is nothing to release.
     */
    public void onDestroy(){

    };
}
