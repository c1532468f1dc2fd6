/*
 * Shows an eye-examination results screen split into three collapsible sections: general exam,
 * refraction and fundus. Setup comes first: init binds every widget from the inherited root view
 * and wires each section title to toggle its ExpandableLayout. Then loadData fires one ApiUtil
 * request per section, and each success callback copies JSON string fields into that section's
 * widgets. Each callback reports the server's ExMessage or a parse error as a Toast. The fundus
 * callback also starts two GetImageTask downloads into the image views, and onDestroy recycles
 * their drawing-cache bitmaps.
 */
package com.example.xiehe.jieguo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiehe.ExpandableLayout;
import com.example.xiehe.R;
import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.util.ApiUtil;
import com.example.xiehe.util.GetImageTask;
import com.example.xiehe.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class YanKeJianCha extends JieguoBase {

    //眼科一般检查
    private View yankeyiban_title;
    private ExpandableLayout yankeyiban_layout;
    /**
     * The *_cn views are filled from response keys ending in "_cn", and the *_value views from
     * keys ending in "_value". Fields prefixed r and l take keys prefixed R and L, so each
     * on-screen row pairs one label with a right-eye and a left-eye value.
     */
    private TextView vision_cn, od_value, os_value;
    private TextView perygium_cn, nasal_cn, nasalact_cn, temporal_cn, temporalact_cn;
    private TextView rpterygium_value, rnasal_value, rnasalact_value, rtemporal_value, rtemporalact_value;
    private TextView lpterygium_value, lnasal_value, lnasalact_value, ltemporal_value, ltemporalact_value;

    //眼科屈光检查
    private View yankequguang_title;
    private ExpandableLayout yankequguang_layout;
    /**
     * Refraction widgets follow the same label and right/left value layout as the general section.
     * qgdia_cn and qgdia_value are the only pair in this section without a side prefix.
     */
    private TextView s_cn, c_cn, a_cn;
    private TextView r1mm_cn, r1d_cn, r1deg_cn;
    private TextView r2mm_cn, r2d_cn, r2deg_cn;
    private TextView cyld_cn, cyldeg_cn;
    private TextView se_cn, dia_cn, ani_cn, qgdia_cn;
    private TextView rs_value, rc_value, ra_value;
    private TextView rr1mm_value, rr1d_value, rr1deg_value;
    private TextView rr2mm_value, rr2d_value, rr2deg_value;
    private TextView rcyld_value, rcyldeg_value;
    private TextView rse_value, rdia_value, rani_value;
    private TextView ls_value, lc_value, la_value;
    private TextView lr1mm_value, lr1d_value, lr1deg_value;
    private TextView lr2mm_value, lr2d_value, lr2deg_value;
    private TextView lcyld_value, lcyldeg_value;
    private TextView lse_value, ldia_value, lani_value;
    private TextView qgdia_value;

    //眼科眼底检查
    private View yankeyandi_title;
    private ExpandableLayout yankeyandi_layout;
    private TextView f_cn, diagreport_cn, diagreport_value;
    /**
     * The targets of the two fundus image downloads. They get a listener in init, and onDestroy
     * reads their drawing caches.
     */
    private ImageView eflurl, efrurl;

    /**
     * Only hands the context to the base class. No widget lookups happen here, so every field
     * stays null until init runs.
     */
    public YanKeJianCha(Context context) {
        super(context);
    }

    /**
     * Every lookup goes through the inherited root view, so that view must already exist when init
     * is called. loadData's callbacks write to the fields set here, so init must run before any
     * data arrives, or the first setText hits a null field.
     */
    @Override
    public void init() {
        //眼科一般检查
        yankeyiban_title = view.findViewById(R.id.yankeyiban_title);
        yankeyiban_layout = (ExpandableLayout) view.findViewById(R.id.yankeyiban_layout);
        yankeyiban_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any animation still running on the root view, then passes the root and
                // the clicked title to this section's ExpandableLayout. The other two titles
                // repeat this pattern, each with its own layout.
                view.clearAnimation();
                yankeyiban_layout.switchView(view, v);
            }
        });

        //眼科屈光检查
        yankequguang_title = view.findViewById(R.id.yankequguang_title);
        yankequguang_layout = (ExpandableLayout) view.findViewById(R.id.yankequguang_layout);
        yankequguang_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.clearAnimation();
                yankequguang_layout.switchView(view, v);
            }
        });

        //眼科眼底检查
        yankeyandi_title = view.findViewById(R.id.yankeyandi_title);
        yankeyandi_layout = (ExpandableLayout) view.findViewById(R.id.yankeyandi_layout);
        yankeyandi_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.clearAnimation();
                yankeyandi_layout.switchView(view, v);
            }
        });

        // Each cast assumes the layout declares a TextView, or an ImageView for the two fundus
        // images, under that id. A missing id yields null here and fails only later in a callback.
        vision_cn = (TextView) view.findViewById(R.id.vision_cn);
        od_value = (TextView) view.findViewById(R.id.od_value);
        os_value = (TextView) view.findViewById(R.id.os_value);
        perygium_cn = (TextView) view.findViewById(R.id.perygium_cn);
        nasal_cn = (TextView) view.findViewById(R.id.nasal_cn);
        nasalact_cn = (TextView) view.findViewById(R.id.nasalact_cn);
        temporal_cn = (TextView) view.findViewById(R.id.temporal_cn);
        temporalact_cn = (TextView) view.findViewById(R.id.temporalact_cn);
        rpterygium_value = (TextView) view.findViewById(R.id.rpterygium_value);
        rnasal_value = (TextView) view.findViewById(R.id.rnasal_value);
        rnasalact_value = (TextView) view.findViewById(R.id.rnasalact_value);
        rtemporal_value = (TextView) view.findViewById(R.id.rtemporal_value);
        rtemporalact_value = (TextView) view.findViewById(R.id.rtemporalact_value);
        lpterygium_value = (TextView) view.findViewById(R.id.lpterygium_value);
        lnasal_value = (TextView) view.findViewById(R.id.lnasal_value);
        lnasalact_value = (TextView) view.findViewById(R.id.lnasalact_value);
        ltemporal_value = (TextView) view.findViewById(R.id.ltemporal_value);
        ltemporalact_value = (TextView) view.findViewById(R.id.ltemporalact_value);
        s_cn = (TextView) view.findViewById(R.id.s_cn);
        c_cn = (TextView) view.findViewById(R.id.c_cn);
        a_cn = (TextView) view.findViewById(R.id.a_cn);
        r1mm_cn = (TextView) view.findViewById(R.id.r1mm_cn);
        r1d_cn = (TextView) view.findViewById(R.id.r1d_cn);
        r1deg_cn = (TextView) view.findViewById(R.id.r1deg_cn);
        r2mm_cn = (TextView) view.findViewById(R.id.r2mm_cn);
        r2d_cn = (TextView) view.findViewById(R.id.r2d_cn);
        r2deg_cn = (TextView) view.findViewById(R.id.r2deg_cn);
        cyld_cn = (TextView) view.findViewById(R.id.cyld_cn);
        cyldeg_cn = (TextView) view.findViewById(R.id.cyldeg_cn);
        se_cn = (TextView) view.findViewById(R.id.se_cn);
        dia_cn = (TextView) view.findViewById(R.id.dia_cn);
        ani_cn = (TextView) view.findViewById(R.id.ani_cn);
        qgdia_cn = (TextView) view.findViewById(R.id.qgdia_cn);
        rs_value = (TextView) view.findViewById(R.id.rs_value);
        rc_value = (TextView) view.findViewById(R.id.rc_value);
        ra_value = (TextView) view.findViewById(R.id.ra_value);
        rr1mm_value = (TextView) view.findViewById(R.id.rr1mm_value);
        rr1d_value = (TextView) view.findViewById(R.id.rr1d_value);
        rr1deg_value = (TextView) view.findViewById(R.id.rr1deg_value);
        rr2mm_value = (TextView) view.findViewById(R.id.rr2mm_value);
        rr2d_value = (TextView) view.findViewById(R.id.rr2d_value);
        rr2deg_value = (TextView) view.findViewById(R.id.rr2deg_value);
        rcyld_value = (TextView) view.findViewById(R.id.rcyld_value);
        rcyldeg_value = (TextView) view.findViewById(R.id.rcyldeg_value);
        ls_value = (TextView) view.findViewById(R.id.ls_value);
        lc_value = (TextView) view.findViewById(R.id.lc_value);
        la_value = (TextView) view.findViewById(R.id.la_value);
        lr1mm_value = (TextView) view.findViewById(R.id.lr1mm_value);
        lr1d_value = (TextView) view.findViewById(R.id.lr1d_value);
        lr1deg_value = (TextView) view.findViewById(R.id.lr1deg_value);
        lr2mm_value = (TextView) view.findViewById(R.id.lr2mm_value);
        lr2d_value = (TextView) view.findViewById(R.id.lr2d_value);
        lr2deg_value = (TextView) view.findViewById(R.id.lr2deg_value);
        lcyld_value = (TextView) view.findViewById(R.id.lcyld_value);
        lcyldeg_value = (TextView) view.findViewById(R.id.lcyldeg_value);
        rse_value = (TextView) view.findViewById(R.id.rse_value);
        rdia_value = (TextView) view.findViewById(R.id.rdia_value);
        rani_value = (TextView) view.findViewById(R.id.rani_value);
        lse_value = (TextView) view.findViewById(R.id.lse_value);
        ldia_value = (TextView) view.findViewById(R.id.ldia_value);
        lani_value = (TextView) view.findViewById(R.id.lani_value);
        qgdia_value = (TextView) view.findViewById(R.id.qgdia_value);
        f_cn = (TextView) view.findViewById(R.id.f_cn);
        eflurl = (ImageView) view.findViewById(R.id.eflurl);
        efrurl = (ImageView) view.findViewById(R.id.efrurl);
        diagreport_cn = (TextView) view.findViewById(R.id.diagreport_cn);
        diagreport_value = (TextView) view.findViewById(R.id.diagreport_value);

        // Attached once at setup, before any image has been downloaded into these two views.
        Util.setShowImageListener(context, eflurl);
        Util.setShowImageListener(context, efrurl);
    }

    /**
     * Starts the three section requests one after another without waiting between them. Each
     * request writes only to its own section's widgets, so a failure in one section leaves the
     * other two untouched.
     */
    @Override
    public void loadData(String id, String date) {
        loadGetEyeGeneralExamByIDNumber(id, date);
        loadGetEyeOphthalmologyExamByIDNumber(id, date);
        loadGetEyeFundusExamByIDNumber(id, date);
    }


    /**
     * 眼科一般检查
     */
    private void loadGetEyeGeneralExamByIDNumber(String id, String date) {
        // Requests the general exam for this id and date. The listener either fills the section
        // from a JSON object in success or shows the failure text from error.
        ApiUtil.getGetEyeGeneralExamByIDNumber(context, id, date, new LoadListener() {
            @Override
            public void success(JSONObject response) {
                try {
                    // The fields are read in order with getString, which throws JSONException when
                    // a key is missing. Views set before the first missing key keep the new text,
                    // and every later view keeps whatever it showed before.
                    vision_cn.setText(response.getString("Vision_cn"));
                    od_value.setText(response.getString("Od_value"));
                    os_value.setText(response.getString("Os_value"));
                    // The key casing differs from the field name here ("PeryGium_cn"), and
                    // likewise for the R/L pterygium values below. Edit keys and fields
                    // separately.
                    perygium_cn.setText(response.getString("PeryGium_cn"));
                    nasal_cn.setText(response.getString("Nasal_cn"));
                    nasalact_cn.setText(response.getString("Nasalact_cn"));
                    temporal_cn.setText(response.getString("Temporal_cn"));
                    temporalact_cn.setText(response.getString("Temporalact_cn"));
                    rpterygium_value.setText(response.getString("RpteryGium_value"));
                    rnasal_value.setText(response.getString("Rnasal_value"));
                    rnasalact_value.setText(response.getString("Rnasalact_value"));
                    rtemporal_value.setText(response.getString("Rtemporal_value"));
                    rtemporalact_value.setText(response.getString("Rtemporalact_value"));
                    lpterygium_value.setText(response.getString("LpteryGium_value"));
                    lnasal_value.setText(response.getString("Lnasal_value"));
                    lnasalact_value.setText(response.getString("Lnasalact_value"));
                    ltemporal_value.setText(response.getString("Ltemporal_value"));
                    ltemporalact_value.setText(response.getString("Ltemporalact_value"));

                    // "--" marks an empty message. Any other ExMessage is shown as a Toast even
                    // when every field above was filled successfully.
                    if (!"--".equals(response.getString("ExMessage"))) {
                        Toast.makeText(context, response.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Recovery when a key was missing. optString falls back to "--" when ExMessage
                    // is itself absent, and in that case the exception text is shown. For example,
                    // a response whose ExMessage reads "no record" and lacks Vision_cn shows "no
                    // record". If neither key is present, the JSONException message is shown
                    // instead.
                    try {
                        if ("--".equals(response.optString("ExMessage", "--"))) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, response.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {

                    }
                }
            }

            @Override
            public void error(String message) {
                // Request-level failures skip the JSON handling entirely and only show the message
                // ApiUtil passes in. The section's views keep their previous text.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 眼科屈光检查
     */
    private void loadGetEyeOphthalmologyExamByIDNumber(String id, String date) {
        // Same request, fill and message flow as the general exam, applied to the refraction
        // widgets. All the side-independent labels are read first, then the right and left values
        // in a fixed order.
        ApiUtil.getGetEyeOphthalmologyExamByIDNumber(context, id, date, new LoadListener() {
            @Override
            public void success(JSONObject response) {
                try {
                    s_cn.setText(response.getString("S_cn"));
                    c_cn.setText(response.getString("C_cn"));
                    a_cn.setText(response.getString("A_cn"));
                    r1mm_cn.setText(response.getString("R1mm_cn"));
                    r1d_cn.setText(response.getString("R1d_cn"));
                    r1deg_cn.setText(response.getString("R1deg_cn"));
                    r2mm_cn.setText(response.getString("R2mm_cn"));
                    r2d_cn.setText(response.getString("R2d_cn"));
                    r2deg_cn.setText(response.getString("R2deg_cn"));
                    cyld_cn.setText(response.getString("Cyld_cn"));
                    cyldeg_cn.setText(response.getString("Cyldeg_cn"));
                    se_cn.setText(response.getString("Se_cn"));
                    dia_cn.setText(response.getString("Dia_cn"));
                    ani_cn.setText(response.getString("Ani_cn"));
                    qgdia_cn.setText(response.getString("Qgdia_cn"));
                    rs_value.setText(response.getString("Rs_value"));
                    rc_value.setText(response.getString("Rc_value"));
                    ra_value.setText(response.getString("Ra_value"));
                    rr1mm_value.setText(response.getString("Rr1mm_value"));
                    rr1d_value.setText(response.getString("Rr1d_value"));
                    rr1deg_value.setText(response.getString("Rr1deg_value"));
                    rr2mm_value.setText(response.getString("Rr2mm_value"));
                    rr2d_value.setText(response.getString("Rr2d_value"));
                    rr2deg_value.setText(response.getString("Rr2deg_value"));
                    rcyld_value.setText(response.getString("Rcyld_value"));
                    // This key is spelled "RcyLdeg_value", unlike its left-eye counterpart
                    // "Lcyldeg_value". Each must match the server's spelling exactly.
                    rcyldeg_value.setText(response.getString("RcyLdeg_value"));
                    ls_value.setText(response.getString("Ls_value"));
                    lc_value.setText(response.getString("Lc_value"));
                    la_value.setText(response.getString("La_value"));
                    lr1mm_value.setText(response.getString("Lr1mm_value"));
                    lr1d_value.setText(response.getString("Lr1d_value"));
                    lr1deg_value.setText(response.getString("Lr1deg_value"));
                    lr2mm_value.setText(response.getString("Lr2mm_value"));
                    lr2d_value.setText(response.getString("Lr2d_value"));
                    lr2deg_value.setText(response.getString("Lr2deg_value"));
                    lcyld_value.setText(response.getString("Lcyld_value"));
                    lcyldeg_value.setText(response.getString("Lcyldeg_value"));
                    // Spherical-equivalent and related values are read after the cylinder values.
                    // A missing key here still leaves the earlier refraction rows updated.
                    rse_value.setText(response.getString("Rse_value"));
                    rdia_value.setText(response.getString("Rdia_value"));
                    rani_value.setText(response.getString("Rani_value"));
                    lse_value.setText(response.getString("Lse_value"));
                    ldia_value.setText(response.getString("Ldia_value"));
                    lani_value.setText(response.getString("Lani_value"));
                    qgdia_value.setText(response.getString("Qgdia_value"));

                    if (!"--".equals(response.getString("ExMessage"))) {
                        Toast.makeText(context, response.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    try {
                        if ("--".equals(response.optString("ExMessage", "--"))) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, response.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {

                    }
                }
            }

            @Override
            public void error(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 眼科眼底检查
     */
    private void loadGetEyeFundusExamByIDNumber(String id, String date) {
        // Fills the fundus text fields, then downloads the left and right images. Message and
        // error handling match the other two sections.
        ApiUtil.getGetEyeFundusExamByIDNumber(context, id, date, new LoadListener() {
            @Override
            public void success(JSONObject response) {
                try {
                    f_cn.setText(response.getString("F_cn"));
                    diagreport_cn.setText(response.getString("DiagReport_cn"));
                    diagreport_value.setText(response.getString("DiagReport_value"));
                    // These locals shadow the ImageView fields of the same names, which is why the
                    // tasks below must qualify the views with YanKeJianCha.this.
                    String eflurl = response.getString("EfLUrl");
                    String efrurl = response.getString("EfRUrl");
                    // Uses the root view's measured size, which reads 0 until Android has measured
                    // that view. Both images receive the same width and height.
                    int w = view.getMeasuredWidth();
                    int h = view.getMeasuredHeight();

                    // Each task gets its target view and the size, and the URL is passed to
                    // execute. Both tasks start only after all three text fields and both URL keys
                    // have been read, so a missing key earlier means no download starts.
                    new GetImageTask(context, YanKeJianCha.this.eflurl, w, h).execute(eflurl);
                    new GetImageTask(context, YanKeJianCha.this.efrurl, w, h).execute(efrurl);

                    // Checked after the downloads start, so a non-"--" message appears alongside
                    // the images rather than replacing them.
                    if (!"--".equals(response.getString("ExMessage"))) {
                        Toast.makeText(context, response.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    try {
                        if ("--".equals(response.optString("ExMessage", "--"))) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, response.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {

                    }
                }
            }

            @Override
            public void error(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Releases the bitmaps held in the two fundus views' drawing caches. Either cache may be null,
     * and a bitmap already recycled is skipped, so only live bitmaps get recycled here.
     */
    @Override
    public void onDestroy() {
        Bitmap bitmap1 = eflurl.getDrawingCache();
        Bitmap bitmap2 = efrurl.getDrawingCache();
        if (null != bitmap1 && !bitmap1.isRecycled()) {
            bitmap1.recycle();
        }
        if (null != bitmap2 && !bitmap2.isRecycled()) {
            bitmap2.recycle();
        }
    }

    /**
     * Supplies the layout resource id for this screen to the base class.
     */
    @Override
    int layoutId() {
        return R.layout.yankejiancha;
    }

    /**
     * Supplies the string resource id used as this screen's title.
     */
    @Override
    public int getTitle() {
        return R.string.yankejiancha;
    }
}
