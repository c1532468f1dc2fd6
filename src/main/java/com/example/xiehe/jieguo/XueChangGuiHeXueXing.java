/*
 * Shows routine blood and blood type results in a list under a header row. loadData fetches them
 * for an ID number and date, builds an ItemAdapter from the "checkData" array and attaches it. It
 * then toasts "ExMessage" unless it is the "--" placeholder. Request errors are toasted as given,
 * and a parse failure toasts either the server message or the exception text.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血常规和血型
 */
public class XueChangGuiHeXueXing extends JieguoBase {

    /**
     * Assigned in init, which runs from the JieguoBase constructor. The field has no initializer,
     * so that assignment is not overwritten after super returns.
     */
    private ListView lv;

    /**
     * Replaced on every successful load, so rows from an earlier ID number or date do not linger.
     */
    private ItemAdapter itemAdapter;

    private View vHead;
    private TextView wbc_cn;
    private TextView wbc_value;
    private TextView wbc_refinterval;
    private TextView neut_cn;
    private TextView neut_value;
    private TextView neut_refinterval;
    private TextView lymph_cn;
    private TextView lymph_value;
    private TextView lymph_refinterval;
    private TextView mono_cn;
    private TextView mono_value;
    private TextView mono_refinterval;
    private TextView eo_cn;
    private TextView eo_value;
    private TextView eo_refinterval;
    private TextView baso_cn;
    private TextView baso_value;
    private TextView baso_refinterval;

    private TextView neutp_cn;
    private TextView neutp_value;
    private TextView neutp_refinterval;
    private TextView lymphp_cn;
    private TextView lymphp_value;
    private TextView lymphp_refinterval;
    private TextView monop_cn;
    private TextView monop_value;
    private TextView monop_refinterval;
    private TextView eop_cn;
    private TextView eop_value;
    private TextView eop_refinterval;
    private TextView basop_cn;
    private TextView basop_value;
    private TextView basop_refinterval;

    private TextView rbc_cn;
    private TextView rbc_value;
    private TextView rbc_refinterval;
    private TextView hgb_cn;
    private TextView hgb_value;
    private TextView hgb_refinterval;
    private TextView hct_cn;
    private TextView hct_value;
    private TextView hct_refinterval;
    private TextView mcv_cn;
    private TextView mcv_value;
    private TextView mcv_refinterval;
    private TextView mch_cn;
    private TextView mch_value;
    private TextView mch_refinterval;
    private TextView mchc_cn;
    private TextView mchc_value;
    private TextView mchc_refinterval;
    private TextView rdwsd_cn;
    private TextView rdwsd_value;
    private TextView rdwsd_refinterval;
    private TextView rdwcv_cn;
    private TextView rdwcv_value;
    private TextView rdwcv_refinterval;

    private TextView plt_cn;
    private TextView plt_value;
    private TextView plt_refinterval;
    private TextView mpv_cn;
    private TextView mpv_value;
    private TextView mpv_refinterval;
    private TextView pdw_cn;
    private TextView pdw_value;
    private TextView pdw_refinterval;
    private TextView pct_cn;
    private TextView pct_value;
    private TextView pct_refinterval;

    private TextView rh_cn;
    private TextView rh_value;
    private TextView rh_refinterval;
    private TextView xx_cn;
    private TextView xx_value;
    private TextView xx_refinterval;

    public XueChangGuiHeXueXing(Context context) {
        super(context);
    }

    @Override
    public void init() {
        lv = (ListView) view.findViewById(R.id.xuechangguihexuexing_lv);
        vHead = View.inflate(context,R.layout.item_head,null);
        // Added before any adapter is attached, so the header sits above each result list.
        lv.addHeaderView(vHead);
    }

    @Override
    public void loadData(String idNumber,String date) {
        ApiArrayUtil.getGetRoutineBloodAndBloodTypeByIDNumber(context, idNumber,date, new LoadListener() {
            @Override
            public void success(JSONObject obj) {
                try {
                    // A missing or non-array "checkData" throws here, before an adapter is set, so
                    // the list keeps whatever it showed before.
                    List<ResultBo> list = ResultBo.toResultBoList(obj.getJSONArray("checkData"));
                    itemAdapter = new ItemAdapter(context,list);
                    lv.setAdapter(itemAdapter);
                    // Checked after the list is attached. A missing "ExMessage" throws only here,
                    // so the rows stay and the catch block toasts the exception text.
                    if(!"--".equals(obj.getString("ExMessage")))
                        Toast.makeText(context,obj.getString("ExMessage"),Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // The server message takes priority. The exception text is used only when the
                    // server sent "--" or no ExMessage at all.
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
                // error is the message passed on from ApiArrayUtil, shown unchanged; the list
                // keeps its previous content.
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getTitle() {
        // String resource used as this page's title.
        return R.string.xuechangguihexuexing;
    }

    @Override
    int layoutId() {
        // Inflated by the JieguoBase constructor, so this layout must contain
        // xuechangguihexuexing_lv for init to find.
        return R.layout.xuechangguihexuexing;
    }

    /**
     * No dialog or task is held, so there is nothing to release.
     */
    public void onDestroy(){

    };
}
