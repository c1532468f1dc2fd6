/*
 * Shows one body composition image. loadData puts up a progress dialog and requests the image URL
 * for an ID number and date. It then either shows the "no data" text or starts GetImageTask to
 * load the picture into the image view. The dialog lives in a static field shared by all
 * instances, and every result path dismisses and clears it when it is showing; onDestroy does the
 * same.
 */
package com.example.xiehe.jieguo;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiehe.R;
import com.example.xiehe.listener.LoadImageListener;
import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.util.ApiUtil;
import com.example.xiehe.util.GetImageTask;
import com.example.xiehe.util.Util;

import org.json.JSONObject;

/**
 * 身体成分图片
 */
public class ShenTiChengFen extends JieguoBase {

    private ImageView body_com_url;
    private TextView not_data;
    /**
     * Static, so a second load while the dialog is up reuses it instead of opening another. It is
     * set to null only when it is dismissed here or in onDestroy.
     */
    private static ProgressDialog pd;

    public ShenTiChengFen(Context context) {
        super(context);
    }

    @Override
    public void init() {
        body_com_url = (ImageView) view.findViewById(R.id.body_com_url);
        not_data = (TextView) view.findViewById(R.id.not_data);

        //设置弹出放大图片
        Util.setShowImageListener(context,body_com_url);
    }

    @Override
    public void loadData(String idNumber,String date) {
        //加载对话框
        if(pd == null)
            pd = ProgressDialog.show(context,"", "加载中请稍等。。。");
        ApiUtil.getGetBodyCompositionByIDNumber(context, idNumber,date, new LoadListener() {
            @Override
            public void success(JSONObject obj) {
                try {
                    // Resets both views first, so a reload after a no-data result starts from the
                    // image state.
                    body_com_url.setVisibility(View.VISIBLE);
                    not_data.setVisibility(View.GONE);

                    String urlStr = obj.getString("BodyComUrl");
                    // "--" is the server's no-data marker: the text replaces the image, no image
                    // task runs, and the dialog closes at once.
                    if("--".equals(urlStr)){
                        body_com_url.setVisibility(View.GONE);
                        not_data.setVisibility(View.VISIBLE);
                        if(pd!=null&&pd.isShowing()){
                            pd.dismiss();
                            pd = null;
                        }
                    }else{
                        body_com_url.setVisibility(View.VISIBLE);
                        not_data.setVisibility(View.GONE);
                        // Measured size of the root view at this moment; before the first layout
                        // pass both are 0. They are handed to the task together with the image
                        // view.
                        int viewWidth = view.getMeasuredWidth();
                        int viewHeight = view.getMeasuredHeight();
                        //对图片设置
                        new GetImageTask(context, body_com_url, viewWidth, viewHeight, new LoadImageListener() {
                            @Override
                            public void success(Bitmap bitmap) {
                                if(pd!=null&&pd.isShowing()){
                                    pd.dismiss();
                                    pd = null;
                                }
                            }
                            @Override
                            public void error(String error) {
                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                if(pd!=null&&pd.isShowing()){
                                    pd.dismiss();
                                    pd = null;
                                }
                            }
                        }).execute(Util.toURLEncoded(urlStr));
                    }

                } catch (Exception e) {
                    // Any failure, such as a missing "BodyComUrl", falls back to the no-data text,
                    // toasts the exception text and closes the dialog.
                    body_com_url.setVisibility(View.GONE);
                    not_data.setVisibility(View.VISIBLE);
                    Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                    if(pd!=null&&pd.isShowing()){
                        pd.dismiss();
                        pd = null;
                    }
                }
            }
            @Override
            public void error(String error) {
                // A failed request also shows the no-data text, so the image view never stays
                // visible without a picture.
                body_com_url.setVisibility(View.GONE);
                not_data.setVisibility(View.VISIBLE);
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                if(pd!=null&&pd.isShowing()){
                    pd.dismiss();
                    pd = null;
                }
            }
        });
    }

    @Override
    public int getTitle() {
        return R.string.shentichengfen;
    }

    @Override
    int layoutId() {
        return R.layout.shentichengfen;
    }

    /**
     * Clears the static field even when the dialog is not showing, so the next loadData creates a
     * new one.
     */
    public void onDestroy(){
        if(pd!=null&&pd.isShowing()){
            pd.dismiss();
        }
        pd = null;
    };
}
