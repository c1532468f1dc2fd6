/*
 * Shows fitness test results in a list under a header row. loadData fetches them for an ID number
 * and date, turns "checkData" into an ItemAdapter and attaches it. It then toasts "ExMessage"
 * unless it is "--".
 */
package com.example.xiehe.jieguo;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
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
 * 体质检查
 */
public class TiZhiJianCha extends JieguoBase {

    private ListView lv;

    private ItemAdapter itemAdapter;

    private View vHead;

    public TiZhiJianCha(Context context) {
        super(context);
    }

    @Override
    public void init() {
        lv = (ListView) view.findViewById(R.id.tizhijiancha_lv);
        vHead = View.inflate(context,R.layout.item_head,null);
        // Added in init, before any adapter is set, so the header stays above every later result
        // list.
        lv.addHeaderView(vHead);
    }

    @Override
    public void loadData(String idNumber,String date) {
        ApiArrayUtil.getGetFitnessByIDNumber(context, idNumber,date, new LoadListener() {
            @Override
            public void success(JSONObject obj) {
                try {
                    // A fresh adapter is built on each load and replaces the previous one.
                    List<ResultBo> list = ResultBo.toResultBoList(obj.getJSONArray("checkData"));
                    itemAdapter = new ItemAdapter(context,list);
                    lv.setAdapter(itemAdapter);
                    if(!"--".equals(obj.getString("ExMessage")))
                        Toast.makeText(context,obj.getString("ExMessage"),Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    try {
                        // The server message wins. When "ExMessage" is "--" or absent, optString
                        // yields "--" and the exception text is shown instead. The inner catch
                        // drops any error from reading the message a second time.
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
                // Request failures are only toasted; the list keeps its previous adapter.
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getTitle() {
        return R.string.tizhijiancha;
    }

    @Override
    int layoutId() {
        return R.layout.tizhijiancha;
    }

    public void onDestroy(){

    };
}
