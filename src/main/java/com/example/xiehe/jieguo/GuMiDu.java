/*
 * Shows bone density results as a list under a header row. init adds the header, and loadData
 * requests the results for an ID number and date. It wraps the "checkData" array in an ItemAdapter
 * and attaches it, then toasts "ExMessage" unless it is the "--" placeholder. Request errors and
 * parse failures are toasted as well, and onDestroy has nothing to release.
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
 * 骨密度
 */
public class GuMiDu extends JieguoBase {

    private ListView lv;

    private ItemAdapter itemAdapter;

    private View vHead;
    private TextView bua_cn;
    private TextView bua_value;
    private TextView bua_refinterval;
    private TextView t_cn;
    private TextView t_value;
    private TextView t_refinterval;
    private TextView z_cn;
    private TextView z_value;
    private TextView z_refinterval;
    private TextView sos_cn;
    private TextView sos_value;
    private TextView sos_refinterval;
    private TextView diagnosis_cn;
    private TextView diagnosis_value;

    public GuMiDu(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // Runs from the JieguoBase constructor, so view is already inflated from layoutId. The
        // header is added before any adapter is set, so every later result list shows below it.
        lv = (ListView) view.findViewById(R.id.gumidu_lv);
        vHead = View.inflate(context,R.layout.item_head,null);
        lv.addHeaderView(vHead);
    }

    @Override
    public void loadData(String idNumber,String date) {
        ApiArrayUtil.getGetBMDByIDNumber(context, idNumber,date, new LoadListener() {
            @Override
            public void success(JSONObject obj) {
                try {
                    // A missing or non-array "checkData" throws here, before any adapter is set,
                    // so the list keeps what it showed before. Each successful load builds a fresh
                    // adapter that replaces the previous one.
                    List<ResultBo> list = ResultBo.toResultBoList(obj.getJSONArray("checkData"));
                    itemAdapter = new ItemAdapter(context,list);
                    lv.setAdapter(itemAdapter);
                    // Checked after the list is attached, so a missing "ExMessage" leaves the rows
                    // shown and only triggers the toast in the catch block.
                    if(!"--".equals(obj.getString("ExMessage")))
                        Toast.makeText(context,obj.getString("ExMessage"),Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // When parsing fails, the server message is shown if there is one, otherwise
                    // the exception text, also when ExMessage itself is missing.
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
                // error is the text handed over by ApiArrayUtil, shown unchanged.
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getTitle() {
        return R.string.gumidu;
    }

    @Override
    int layoutId() {
        // Inflated by the JieguoBase constructor, so this layout must contain gumidu_lv for init
        // to find.
        return R.layout.gumidu;
    }

    public void onDestroy(){

    };
}
