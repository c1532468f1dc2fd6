/*
 * Shows one person's questionnaire results as four collapsible sections: basic information,
 * physical examination, disease status and lifestyle. They sit inside the page view inherited from
 * JieguoBase. init must run first: it looks up every label and value view in that page view and
 * makes each section title toggle its ExpandableLayout body. loadData then issues four ApiUtil
 * requests keyed by the ID number, three of which also carry the date. Each success callback
 * copies paired label and value strings from its JSON reply into one section's views and writes
 * nothing outside that section. Every reply carries an ExMessage string in which "--" means
 * nothing to report; any other text, a missing key or a request error is shown as a short Toast.
 */
package com.example.xiehe.jieguo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiehe.ExpandableLayout;
import com.example.xiehe.R;
import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.util.ApiUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on two inherited members it never assigns: view, the page root in which every
 * findViewById lookup runs, and context, passed to each ApiUtil call and each Toast. JieguoBase is
 * in this same package, which is why the package-private layoutId override below compiles.
 * getTitle and layoutId only return resource ids for this page.
 */
public class WenJuanXinXi extends JieguoBase {

    /**
     * Each section is a clickable title plus an ExpandableLayout body. The four title fields are
     * plain View because only a click listener is attached to them, and no cast is needed.
     */
    private View jibenxinxi_title ;         //基本信息标题
    private ExpandableLayout jibenxinxi_layout ;    //基本信息详情
    /**
     * Container for the female-only rows. Only loadUserInfoByIDNumber touches its visibility, and
     * only to set VISIBLE, so for any other Sex_value it keeps whatever visibility it already had.
     */
    private View jibenxinxi_nv ;                    //基本信息 女

    /**
     * Every _cn field receives label text and every _value field receives data, both taken from
     * the server reply. Once a reply is copied, setText replaces whatever text the layout gave
     * these views, so labels shown on screen come from the server.
     */
    private TextView name_cn ;          //姓名  标题
    private TextView name_value ;       //姓名  取值
    private TextView sex_cn ;           //性别  标题
    private TextView sex_value ;        //性别  取值
    private TextView idnumber_cn ;       //身份证号  标题
    private TextView idnumber_value ;    //身份证号  取值
    private TextView age_cn ;            //年龄  标题
    private TextView age_value ;         //年龄  取值
    private TextView birthday_cn ;       //出生日期  标题
    private TextView birthday_value ;    //出生日期  取值
    private TextView race_cn ;           //民族  标题
    private TextView race_value ;        //民族  取值
    private TextView racef_cn ;          //父亲民族  标题
    private TextView racef_value ;       //父亲民族  取值
    private TextView racem_cn ;          //母亲民族  标题
    private TextView racem_value ;       //母亲民族  取值
    private TextView biraddress_cn ;     //出生地址  标题
    private TextView biraddress_value ;  //出生地址  取值
    private TextView birplace_cn ;       //出生地点  标题
    private TextView birplace_value ;    //出生地点  取值
    private TextView nowplace_cn ;       //现居住地  标题
    private TextView nowplace_value ;    //现居住地  取值
    private TextView nowaddress_cn ;     //现居住地址  标题
    private TextView nowaddress_value ;  //现居住地址  取值
    private TextView movetime_cn ;       //迁入本地时间  标题
    private TextView movetime_value ;    //迁入本地时间  取值
    private TextView cellphone_cn ;      //手机号  标题
    private TextView cellphone_value ;   //手机号  取值
    private TextView call_cn ;           //联系人  标题
    private TextView call_value ;        //联系人  取值
    private TextView edu_cn ;            //教育程度  标题
    private TextView edu_value ;         //教育程度  取值
    private TextView marital_cn ;        //婚姻状况  标题
    private TextView marital_value ;     //婚姻状况  取值
    private TextView occupation_cn ;     //工作状况  标题
    private TextView occupation_value ;  //工作状况  取值
    private TextView elevelm_cn ;        //本地终身  标题
    private TextView elevelm_value ;     //本地终身  取值
    private TextView elevely_cn ;        //本地年收入  标题
    private TextView elevely_value ;     //本地年收入  取值
    private TextView felevely_cn ;       //家庭年收入  标题
    private TextView felevely_value ;    //家庭年收入  取值
    private TextView fnumber_cn ;        //家庭人数  标题
    private TextView fnumber_value ;     //家庭人数  取值
    /**
     * These three pairs are written only when Sex_value is exactly "女"; for any other reply their
     * text is left untouched.
     */
    private TextView menophaniaage_cn ;  //月经初潮年龄  标题
    private TextView menophaniaage_value ; //月经初潮年龄  取值
    private TextView regular_cn ;        //月经周期  标题
    private TextView regular_value ;     //月经周期  取值
    private TextView menopayage_cn ;     //绝经年龄  标题
    private TextView menopayage_value ;  //绝经年龄  取值


    private View tigejiancha_title ;    //体格检查标题
    private ExpandableLayout tigejiancha_layout ;   //体格检查布局
    /**
     * The _refinterval views show a reference range for each measurement, read from keys ending in
     * "_refinterVal" with a capital V, unlike the field names.
     */
    private TextView shight_cn ;        //坐高   标题
    private TextView shight_value ;     //坐高   取值
    private TextView shight_refinterval ;   //坐高   参考范围
    private TextView height_cn ;        //身高   标题
    private TextView height_value ;     //身高   取值
    private TextView height_refinterval ;   //身高  参考范围
    private TextView weight_cn ;        //体重  标题
    private TextView weight_value ;     //体重  取值
    private TextView weight_refinterval ;   //体重  参考范围
    private TextView neck_cn ;          //颈围  标题
    private TextView neck_value ;       //颈围  取值
    private TextView neck_refinterval ;     //颈围  参考范围
    private TextView waist_cn ;         //腰围   标题
    private TextView waist_value ;      //腰围   取值
    private TextView waist_refinterval ;    //腰围  参考范围
    private TextView hip_cn ;           //臀围  标题
    private TextView hip_value ;        //臀围  取值
    private TextView hip_refinterval ;      //臀围  参考范围
    private TextView bmi_cn ;           //BMI  标题
    private TextView bmi_value ;        //BMI  取值
    private TextView bmi_refinterval ;      //BMI  参考范围

    private View jibingqingkuang_title ;    //疾病情况标题
    private ExpandableLayout jibingqingkuang_layout ;   //疾病情况布局
    /**
     * These three containers are shown or hidden from the disease answers. That decision is made
     * before any text in the section is set, and the text views are filled either way.
     */
    private LinearLayout hbp_layout ;                   //高血压具体信息
    private LinearLayout dia_layout ;                   //糖尿病具体信息
    private LinearLayout otherdis_layout ;              //其他信息具体信息
    private TextView hbp_cn ;       //高血压    标题
    private TextView hbp_value ;    //高血压    取值
    /**
     * Label only: there is no matching value field, so this view gets just the "Hb_cn" heading
     * text.
     */
    private TextView hb_cn ;        //高血压控制情况  标题
    private TextView hsbp_cn ;      //收缩压    标题
    private TextView hsbp_value ;   //收缩压    取值
    private TextView hdbp_cn ;      //舒张压  标题
    private TextView hdbp_value ;   //舒张压  取值
    private TextView hbpdate_cn ;   //确诊年份   标题
    private TextView hbpdate_value ; //确诊年份  取值
    private TextView hbphos_cn ;    //确诊医院   标题
    private TextView hbphos_value ; //确诊医院   取值
    private TextView hbpmed_cn ;    //治疗药物   标题
    private TextView hbpmed_value ; //治疗药物    取值
    private TextView dia_cn ;       //糖尿病   标题
    private TextView dia_value ;    //糖尿病   取值
    private TextView dialevel_cn ;  //糖尿病诊断   标题
    private TextView dialevel_value ;  //糖尿病诊断   取值
    private TextView diadate_cn ;   //确认年份      标题
    private TextView diadate_value ; //确认年份     取值
    private TextView diahos_cn ;    //诊断医院      标题
    private TextView diahos_value ; //诊断医院      取值
    private TextView diatreatment_cn ;  //治疗方法      标题
    private TextView diatreatment_value ;  //治疗方法      取值
    private TextView otherdis_cn ;      //其他慢性病   标题
    private TextView otherdis_value ;   //其他慢性病   取值
    private TextView otherdis1_cn ;     //疾病1    标题
    private TextView otherdis1_value ;  //疾病名称  取值
    private TextView otherdis1date_cn ; //疾病1确认年份   标题
    private TextView otherdis1date_value ; //疾病1确认年份   取值
    private TextView otherdis2_cn ;     //疾病名称  标题
    private TextView otherdis2_value ;  //疾病名称  取值
    private TextView otherdis2date_cn ; //疾病2确认年份   标题
    private TextView otherdis2date_value ; //疾病2确认年份   取值
    private TextView otherdis3_cn ;     //疾病名称  标题
    private TextView otherdis3_value ;  //疾病名称  取值
    private TextView otherdis3date_cn ; //疾病3确认年份   标题
    private TextView otherdis3date_value ; //疾病3确认年份   取值
    private TextView otherdis4_cn ;     //疾病名称  标题
    private TextView otherdis4_value ;  //疾病名称  取值
    private TextView otherdis4date_cn ; //疾病4确认年份   标题
    private TextView otherdis4date_value ; //疾病4确认年份   取值
    private TextView vaccination_cn ;  //传染病疫苗   标题
    private TextView vaccination_value ; //传染病疫苗  取值
    private TextView vaccinationdate_cn ; //接种年份   标题
    private TextView vaccinationdate_value ; //接种 年份   取值
    private TextView fhbp_cn ;          //父母高血压  标题
    private TextView fhbp_value ;       //父母高血压  取值
    private TextView fdia_cn ;          //父母糖尿病  标题
    private TextView fdia_value ;       //父母糖尿病  取值
    private TextView ft_cn ;           //父母肿瘤    标题
    private TextView ft_value ;        //父母肿瘤    取值
    private TextView fdis_cn ;         //父母其他慢性病   标题
    private TextView fdis_value ;      //父母其他慢性病   取值
    /**
     * Label only, like hb_cn. "Hi_cn" is the last key the disease callback reads before its
     * ExMessage check.
     */
    private TextView hi_cn ;            //糖尿病、高血压指数  标题

    private View shenghuofangshi_title ;    //生活方式 标题
    private ExpandableLayout shenghuofangshi_layout ;   //生活方式详情
    private TextView diet_cn ;          //饮食 标题
    private TextView diet_value ;       //饮食 取值
    private TextView smoke_cn ;         //吸烟状况   标题
    private TextView smoke_value ;      //吸烟状况   取值
    private TextView startsmokeage_cn ; //开始吸烟年龄 标题
    private TextView startsmokeage_value ;  //开始吸烟 年龄 取值
    private TextView stopsmokenow_cn ;  //是否戒烟    标题
    private TextView stopsmokenow_value ;   //是否戒烟  取值
    private TextView stopsmokeage_cn ;  //戒烟年龄    标题
    private TextView stopsmokeage_value ;  //戒烟年龄 取值
    private TextView smoke1amount_cn ;  //平均烟量 标题
    private TextView smoke1amount_value ;  //平均烟量 取值
    private TextView smoke2amount_cn ;  //烟量      标题
    private TextView smoke2amount_value ;  //烟量      取值
    private TextView smoke3amount_cn ;  //日吸烟 支数 标题
    private TextView smoke3amount_value ;   //日吸烟 取值
    private TextView drink_cn ;         //饮酒情况 标题
    private TextView drink_value ;      //饮酒情况 取值
    private TextView startdrage_cn ;    //开始饮酒年龄 标题
    private TextView startdrage_value ; //开始饮酒年龄 取值
    private TextView stopdrinknow_cn ;  //是否戒酒  标题
    private TextView stopdrinknow_value ; //是否戒酒  取值
    /**
     * Note the key spelling used for this pair in the lifestyle callback: "StopDrAge_*", while the
     * start-age pair reads "StartDrage_*".
     */
    private TextView stopdrage_cn ;     //戒酒年龄 标题
    private TextView stopdrage_value ;  //戒酒年龄 取值
    private TextView wine_cn ;          //白酒 标题
    private TextView wine_value ;       //白酒 取值
    private TextView beer_cn ;          //啤酒 标题
    private TextView beer_value ;       //啤酒 取值
    private TextView fruit_cn ;         //果酒 标题
    private TextView fruit_value ;      //果酒 取值
    private TextView otherdrink_cn ;    //其他饮料 标题
    private TextView otherdrink_value ; //其他饮料 取值
    private TextView activeties_cn ;    //业余活动 标题
    private TextView activeties_value ; //业余活动 取值
    private TextView exercise_cn ;      //是否锻炼 标题
    private TextView exercise_value ;   //是否锻炼 取值


    /**
     * All setup is left to JieguoBase. init and loadData are called by the base or its host.
     */
    public WenJuanXinXi(Context context) {
        // The context goes straight to JieguoBase; this class keeps no copy of its own and reads
        // it back through the inherited context field.
        super(context);
    }

    /**
     * Must run before loadData, because the four callbacks dereference the fields assigned here.
     * An unassigned field throws inside a callback's try block, which ends in the Toast path with
     * earlier rows already written. An id missing from the page view yields null, which casts
     * without error and fails only when a listener or callback later uses the field.
     */
    @Override
    public void init() {
        // 基本信息
        jibenxinxi_title = view.findViewById(R.id.jibenxinxi_title);
        // The cast requires the view with this id to be an ExpandableLayout; any other type throws
        // ClassCastException while init runs, before any data is requested.
        jibenxinxi_layout = (ExpandableLayout)view.findViewById(R.id.jibenxinxi_layout);
        jibenxinxi_nv = view.findViewById(R.id.jibenxinxi_nv);

        // Tapping a section title toggles its body. All four sections use this same two-step
        // handler and differ only in which ExpandableLayout they switch.
        jibenxinxi_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any animation attached to the page root before toggling. switchView then
                // receives both that root and the tapped title view, v.
                WenJuanXinXi.this.view.clearAnimation();
                jibenxinxi_layout.switchView(WenJuanXinXi.this.view,v);
            }
        });
        // Ids match the field names one to one. Renaming an id in the layout needs the matching
        // lookup here changed too, since the callbacks only reach views through these fields.
        name_cn = (TextView)view.findViewById(R.id.name_cn);
        name_value = (TextView)view.findViewById(R.id.name_value);
        sex_cn = (TextView)view.findViewById(R.id.sex_cn);
        sex_value = (TextView)view.findViewById(R.id.sex_value);
        idnumber_cn = (TextView)view.findViewById(R.id.idnumber_cn);
        idnumber_value = (TextView)view.findViewById(R.id.idnumber_value);
        age_cn = (TextView)view.findViewById(R.id.age_cn);
        age_value = (TextView)view.findViewById(R.id.age_value);
        birthday_cn = (TextView)view.findViewById(R.id.birthday_cn);
        birthday_value = (TextView)view.findViewById(R.id.birthday_value);
        race_cn = (TextView)view.findViewById(R.id.race_cn);
        race_value = (TextView)view.findViewById(R.id.race_value);
        racef_cn = (TextView)view.findViewById(R.id.racef_cn);
        racef_value = (TextView)view.findViewById(R.id.racef_value);
        racem_cn = (TextView)view.findViewById(R.id.racem_cn);
        racem_value = (TextView)view.findViewById(R.id.racem_value);
        biraddress_cn = (TextView)view.findViewById(R.id.biraddress_cn);
        biraddress_value = (TextView)view.findViewById(R.id.biraddress_value);
        birplace_cn = (TextView)view.findViewById(R.id.birplace_cn);
        birplace_value = (TextView)view.findViewById(R.id.birplace_value);
        nowplace_cn = (TextView)view.findViewById(R.id.nowplace_cn);
        nowplace_value = (TextView)view.findViewById(R.id.nowplace_value);
        nowaddress_cn = (TextView)view.findViewById(R.id.nowaddress_cn);
        nowaddress_value = (TextView)view.findViewById(R.id.nowaddress_value);
        movetime_cn = (TextView)view.findViewById(R.id.movetime_cn);
        movetime_value = (TextView)view.findViewById(R.id.movetime_value);
        cellphone_cn = (TextView)view.findViewById(R.id.cellphone_cn);
        cellphone_value = (TextView)view.findViewById(R.id.cellphone_value);
        call_cn = (TextView)view.findViewById(R.id.call_cn);
        call_value = (TextView)view.findViewById(R.id.call_value);
        edu_cn = (TextView)view.findViewById(R.id.edu_cn);
        edu_value = (TextView)view.findViewById(R.id.edu_value);
        marital_cn = (TextView)view.findViewById(R.id.marital_cn);
        marital_value = (TextView)view.findViewById(R.id.marital_value);
        occupation_cn = (TextView)view.findViewById(R.id.occupation_cn);
        occupation_value = (TextView)view.findViewById(R.id.occupation_value);
        elevelm_cn = (TextView)view.findViewById(R.id.elevelm_cn);
        elevelm_value = (TextView)view.findViewById(R.id.elevelm_value);
        elevely_cn = (TextView)view.findViewById(R.id.elevely_cn);
        elevely_value = (TextView)view.findViewById(R.id.elevely_value);
        felevely_cn = (TextView)view.findViewById(R.id.felevely_cn);
        felevely_value = (TextView)view.findViewById(R.id.felevely_value);
        fnumber_cn = (TextView)view.findViewById(R.id.fnumber_cn);
        fnumber_value = (TextView)view.findViewById(R.id.fnumber_value);
        menophaniaage_cn = (TextView)view.findViewById(R.id.menophaniaage_cn);
        menophaniaage_value = (TextView)view.findViewById(R.id.menophaniaage_value);
        regular_cn = (TextView)view.findViewById(R.id.regular_cn);
        regular_value = (TextView)view.findViewById(R.id.regular_value);
        menopayage_cn = (TextView)view.findViewById(R.id.menopayage_cn);
        menopayage_value = (TextView)view.findViewById(R.id.menopayage_value);

        // 体格检查
        tigejiancha_title = view.findViewById(R.id.tigejiancha_title);
        tigejiancha_layout = (ExpandableLayout)view.findViewById(R.id.tigejiancha_layout);
        // Same toggle as the basic-information title, bound to the physical-examination body; each
        // title controls only its own layout, so sections open and close independently.
        tigejiancha_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenJuanXinXi.this.view.clearAnimation();
                tigejiancha_layout.switchView(WenJuanXinXi.this.view,v);
            }
        });
        // Three views per measurement in this section: label, value and reference range, filled in
        // that order by the physical-examination callback.
        shight_cn = (TextView)view.findViewById(R.id.shight_cn);
        shight_value = (TextView)view.findViewById(R.id.shight_value);
        shight_refinterval = (TextView)view.findViewById(R.id.shight_refinterval);
        height_cn = (TextView)view.findViewById(R.id.height_cn);
        height_value = (TextView)view.findViewById(R.id.height_value);
        height_refinterval = (TextView)view.findViewById(R.id.height_refinterval);
        weight_cn = (TextView)view.findViewById(R.id.weight_cn);
        weight_value = (TextView)view.findViewById(R.id.weight_value);
        weight_refinterval = (TextView)view.findViewById(R.id.weight_refinterval);
        neck_cn = (TextView)view.findViewById(R.id.neck_cn);
        neck_value = (TextView)view.findViewById(R.id.neck_value);
        neck_refinterval = (TextView)view.findViewById(R.id.neck_refinterval);
        waist_cn = (TextView)view.findViewById(R.id.waist_cn);
        waist_value = (TextView)view.findViewById(R.id.waist_value);
        waist_refinterval = (TextView)view.findViewById(R.id.waist_refinterval);
        hip_cn = (TextView)view.findViewById(R.id.hip_cn);
        hip_value = (TextView)view.findViewById(R.id.hip_value);
        hip_refinterval = (TextView)view.findViewById(R.id.hip_refinterval);
        bmi_cn = (TextView)view.findViewById(R.id.bmi_cn);
        bmi_value = (TextView)view.findViewById(R.id.bmi_value);
        bmi_refinterval = (TextView)view.findViewById(R.id.bmi_refinterval);

        // 疾病情况
        jibingqingkuang_title = view.findViewById(R.id.jibingqingkuang_title);
        jibingqingkuang_layout = (ExpandableLayout)view.findViewById(R.id.jibingqingkuang_layout);
        // Same toggle again, for the disease-status body.
        jibingqingkuang_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenJuanXinXi.this.view.clearAnimation();
                jibingqingkuang_layout.switchView(WenJuanXinXi.this.view,v);
            }
        });
        // Only the lookups happen here. Visibility of these three containers is set later, each
        // time a disease reply is copied.
        hbp_layout = (LinearLayout)view.findViewById(R.id.hbp_layout);
        dia_layout = (LinearLayout)view.findViewById(R.id.dia_layout);
        otherdis_layout = (LinearLayout)view.findViewById(R.id.otherdis_layout);
        hbp_cn = (TextView)view.findViewById(R.id.hbp_cn);
        hbp_value = (TextView)view.findViewById(R.id.hbp_value);
        hb_cn = (TextView)view.findViewById(R.id.hb_cn);
        hsbp_cn = (TextView)view.findViewById(R.id.hsbp_cn);
        hsbp_value = (TextView)view.findViewById(R.id.hsbp_value);
        hdbp_cn = (TextView)view.findViewById(R.id.hdbp_cn);
        hdbp_value = (TextView)view.findViewById(R.id.hdbp_value);
        hbpdate_cn = (TextView)view.findViewById(R.id.hbpdate_cn);
        hbpdate_value = (TextView)view.findViewById(R.id.hbpdate_value);
        hbphos_cn = (TextView)view.findViewById(R.id.hbphos_cn);
        hbphos_value = (TextView)view.findViewById(R.id.hbphos_value);
        hbpmed_cn = (TextView)view.findViewById(R.id.hbpmed_cn);
        hbpmed_value = (TextView)view.findViewById(R.id.hbpmed_value);
        dia_cn = (TextView)view.findViewById(R.id.dia_cn);
        dia_value = (TextView)view.findViewById(R.id.dia_value);
        dialevel_cn = (TextView)view.findViewById(R.id.dialevel_cn);
        dialevel_value = (TextView)view.findViewById(R.id.dialevel_value);
        diadate_cn = (TextView)view.findViewById(R.id.diadate_cn);
        diadate_value = (TextView)view.findViewById(R.id.diadate_value);
        diahos_cn = (TextView)view.findViewById(R.id.diahos_cn);
        diahos_value = (TextView)view.findViewById(R.id.diahos_value);
        diatreatment_cn = (TextView)view.findViewById(R.id.diatreatment_cn);
        diatreatment_value = (TextView)view.findViewById(R.id.diatreatment_value);
        otherdis_cn = (TextView)view.findViewById(R.id.otherdis_cn);
        otherdis_value = (TextView)view.findViewById(R.id.otherdis_value);
        otherdis1_cn = (TextView)view.findViewById(R.id.otherdis1_cn);
        otherdis1_value = (TextView)view.findViewById(R.id.otherdis1_value);
        otherdis1date_cn = (TextView)view.findViewById(R.id.otherdis1date_cn);
        otherdis1date_value = (TextView)view.findViewById(R.id.otherdis1date_value);
        otherdis2_cn = (TextView)view.findViewById(R.id.otherdis2_cn);
        otherdis2_value = (TextView)view.findViewById(R.id.otherdis2_value);
        otherdis2date_cn = (TextView)view.findViewById(R.id.otherdis2date_cn);
        otherdis2date_value = (TextView)view.findViewById(R.id.otherdis2date_value);
        otherdis3_cn = (TextView)view.findViewById(R.id.otherdis3_cn);
        otherdis3_value = (TextView)view.findViewById(R.id.otherdis3_value);
        otherdis3date_cn = (TextView)view.findViewById(R.id.otherdis3date_cn);
        otherdis3date_value = (TextView)view.findViewById(R.id.otherdis3date_value);
        otherdis4_cn = (TextView)view.findViewById(R.id.otherdis4_cn);
        otherdis4_value = (TextView)view.findViewById(R.id.otherdis4_value);
        otherdis4date_cn = (TextView)view.findViewById(R.id.otherdis4date_cn);
        otherdis4date_value = (TextView)view.findViewById(R.id.otherdis4date_value);
        vaccination_cn = (TextView)view.findViewById(R.id.vaccination_cn);
        vaccination_value = (TextView)view.findViewById(R.id.vaccination_value);
        vaccinationdate_cn = (TextView)view.findViewById(R.id.vaccinationdate_cn);
        vaccinationdate_value = (TextView)view.findViewById(R.id.vaccinationdate_value);
        fhbp_cn = (TextView)view.findViewById(R.id.fhbp_cn);
        fhbp_value = (TextView)view.findViewById(R.id.fhbp_value);
        fdia_cn = (TextView)view.findViewById(R.id.fdia_cn);
        fdia_value = (TextView)view.findViewById(R.id.fdia_value);
        ft_cn = (TextView)view.findViewById(R.id.ft_cn);
        ft_value = (TextView)view.findViewById(R.id.ft_value);
        fdis_cn = (TextView)view.findViewById(R.id.fdis_cn);
        fdis_value = (TextView)view.findViewById(R.id.fdis_value);
        hi_cn = (TextView)view.findViewById(R.id.hi_cn);

        // 生活方式
        shenghuofangshi_title = view.findViewById(R.id.shenghuofangshi_title);
        shenghuofangshi_layout = (ExpandableLayout)view.findViewById(R.id.shenghuofangshi_layout);
        // Same toggle, for the lifestyle body; this is the last of the four section listeners.
        shenghuofangshi_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenJuanXinXi.this.view.clearAnimation();
                shenghuofangshi_layout.switchView(WenJuanXinXi.this.view,v);
            }
        });
        // Lifestyle rows, looked up in the same order in which the lifestyle callback fills them.
        diet_cn = (TextView)view.findViewById(R.id.diet_cn);
        diet_value = (TextView)view.findViewById(R.id.diet_value);
        smoke_cn = (TextView)view.findViewById(R.id.smoke_cn);
        smoke_value = (TextView)view.findViewById(R.id.smoke_value);
        startsmokeage_cn = (TextView)view.findViewById(R.id.startsmokeage_cn);
        startsmokeage_value = (TextView)view.findViewById(R.id.startsmokeage_value);
        stopsmokenow_cn = (TextView)view.findViewById(R.id.stopsmokenow_cn);
        stopsmokenow_value = (TextView)view.findViewById(R.id.stopsmokenow_value);
        stopsmokeage_cn = (TextView)view.findViewById(R.id.stopsmokeage_cn);
        stopsmokeage_value = (TextView)view.findViewById(R.id.stopsmokeage_value);
        smoke1amount_cn = (TextView)view.findViewById(R.id.smoke1amount_cn);
        smoke1amount_value = (TextView)view.findViewById(R.id.smoke1amount_value);
        smoke2amount_cn = (TextView)view.findViewById(R.id.smoke2amount_cn);
        smoke2amount_value = (TextView)view.findViewById(R.id.smoke2amount_value);
        smoke3amount_cn = (TextView)view.findViewById(R.id.smoke3amount_cn);
        smoke3amount_value = (TextView)view.findViewById(R.id.smoke3amount_value);
        drink_cn = (TextView)view.findViewById(R.id.drink_cn);
        drink_value = (TextView)view.findViewById(R.id.drink_value);
        startdrage_cn = (TextView)view.findViewById(R.id.startdrage_cn);
        startdrage_value = (TextView)view.findViewById(R.id.startdrage_value);
        stopdrinknow_cn = (TextView)view.findViewById(R.id.stopdrinknow_cn);
        stopdrinknow_value = (TextView)view.findViewById(R.id.stopdrinknow_value);
        stopdrage_cn = (TextView)view.findViewById(R.id.stopdrage_cn);
        stopdrage_value = (TextView)view.findViewById(R.id.stopdrage_value);
        wine_cn = (TextView)view.findViewById(R.id.wine_cn);
        wine_value = (TextView)view.findViewById(R.id.wine_value);
        beer_cn = (TextView)view.findViewById(R.id.beer_cn);
        beer_value = (TextView)view.findViewById(R.id.beer_value);
        fruit_cn = (TextView)view.findViewById(R.id.fruit_cn);
        fruit_value = (TextView)view.findViewById(R.id.fruit_value);
        otherdrink_cn = (TextView)view.findViewById(R.id.otherdrink_cn);
        otherdrink_value = (TextView)view.findViewById(R.id.otherdrink_value);
        activeties_cn = (TextView)view.findViewById(R.id.activeties_cn);
        activeties_value = (TextView)view.findViewById(R.id.activeties_value);
        exercise_cn = (TextView)view.findViewById(R.id.exercise_cn);
        exercise_value = (TextView)view.findViewById(R.id.exercise_value);

    }

    /**
     * Nothing here waits for or orders the replies. Each callback writes only its own section's
     * views, so the order in which ApiUtil invokes them does not change the text shown, only the
     * order of any Toasts. number is sent with every request, while date goes to all but the
     * basic-information one. Calling this again re-runs all four requests and overwrites text key
     * by key as each reply is read.
     */
    @Override
    public void loadData(String number,String date) {

        // The basic-information query takes the ID number alone; date is not passed to it.
        loadUserInfoByIDNumber(number);
        loadGetPhysicalExamByIDNumber(number,date);
        loadGetDiseaseStatusByIDNumber(number,date);
        loadGetLifeStyleByIDNumber(number,date);

    }

    /**
     * Holds nothing to release. The callbacks registered in loadData still reference this page's
     * views.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * 获取用户基本信息
     * @param IDNumber
     */
    public void loadUserInfoByIDNumber(String IDNumber)
    {
        // Sends the ID number through ApiUtil. success receives the parsed reply object, and error
        // receives a ready-made message string that is shown unchanged.
        ApiUtil.getUserInfoByIDNumber(context, IDNumber, new LoadListener() {
            @Override
            public void success(JSONObject object) {
                // getString throws JSONException for an absent key, so the first missing key stops
                // the copy. Views before it show the new reply, views after it keep their previous
                // text, and control moves to the catch. Example: a reply lacking only "Edu_cn"
                // updates name through call, then leaves edu onward and the female block as they
                // were.
                try {

                    name_cn.setText(object.getString("Name_cn"));
                    name_value.setText(object.getString("Name_value"));
                    sex_cn.setText(object.getString("Sex_cn"));
                    sex_value.setText(object.getString("Sex_value"));
                    idnumber_cn.setText(object.getString("IdNumber_cn"));
                    idnumber_value.setText(object.getString("IdNumber_value"));
                    age_cn.setText(object.getString("Age_cn"));
                    age_value.setText(object.getString("Age_value"));
                    birthday_cn.setText(object.getString("Birthday_cn"));
                    birthday_value.setText(object.getString("Birthday_value"));
                    race_cn.setText(object.getString("Race_cn"));
                    race_value.setText(object.getString("Race_value"));
                    racef_cn.setText(object.getString("Racef_cn"));
                    racef_value.setText(object.getString("Racef_value"));
                    racem_cn.setText(object.getString("Racem_cn"));
                    racem_value.setText(object.getString("Racem_value"));
                    biraddress_cn.setText(object.getString("Biraddress_cn"));
                    biraddress_value.setText(object.getString("Biraddress_value"));
                    birplace_cn.setText(object.getString("Birplace_cn"));
                    birplace_value.setText(object.getString("Birplace_value"));
                    nowplace_cn.setText(object.getString("NowPlace_cn"));
                    nowplace_value.setText(object.getString("NowPlace_value"));
                    nowaddress_cn.setText(object.getString("NowAddress_cn"));
                    nowaddress_value.setText(object.getString("NowAddress_value"));
                    movetime_cn.setText(object.getString("MoveTime_cn"));
                    movetime_value.setText(object.getString("MoveTime_value"));
                    cellphone_cn.setText(object.getString("CellPhone_cn"));
                    cellphone_value.setText(object.getString("CellPhone_value"));
                    call_cn.setText(object.getString("Call_cn"));
                    call_value.setText(object.getString("Call_value"));
                    edu_cn.setText(object.getString("Edu_cn"));
                    edu_value.setText(object.getString("Edu_value"));
                    marital_cn.setText(object.getString("Marital_cn"));
                    marital_value.setText(object.getString("Marital_value"));
                    occupation_cn.setText(object.getString("Occupation_cn"));
                    occupation_value.setText(object.getString("Occupation_value"));
                    elevelm_cn.setText(object.getString("Elevelm_cn"));
                    elevelm_value.setText(object.getString("Elevelm_value"));
                    elevely_cn.setText(object.getString("Elevely_cn"));
                    elevely_value.setText(object.getString("Elevely_value"));
                    felevely_cn.setText(object.getString("Felevely_cn"));
                    felevely_value.setText(object.getString("Felevely_value"));
                    fnumber_cn.setText(object.getString("Fnumber_cn"));
                    fnumber_value.setText(object.getString("Fnumber_value"));

                    // Exact match against the string "女". Sex_value was already read above, so
                    // reaching this point means the key exists. Any other value, including one
                    // with surrounding spaces, skips the three female-only pairs.
                    if(object.getString("Sex_value").equals("女"))
                    {
                        // The block is made visible before its six keys are read, so a missing key
                        // among them leaves it shown with only part of its text updated.
                        jibenxinxi_nv.setVisibility(View.VISIBLE);
                        menophaniaage_cn.setText(object.getString("Menophaniaage_cn"));
                        menophaniaage_value.setText(object.getString("Menophaniaage_value"));
                        regular_cn.setText(object.getString("Regular_cn"));
                        regular_value.setText(object.getString("Regular_value"));
                        menopayage_cn.setText(object.getString("Menopayage_cn"));
                        menopayage_value.setText(object.getString("Menopayage_value"));

                    }

                    // ExMessage is read last. A reply that lacks it still fills every view above
                    // and then falls into the catch. There, because optString returns the "--"
                    // fallback, the exception's own message is shown. Example: ExMessage "--"
                    // shows nothing, while ExMessage "abc" shows a Toast reading abc.
                    if(!"--".equals(object.getString("ExMessage"))) {
                        Toast.makeText(context, object.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Picks which message to show. A server ExMessage that is present and not "--"
                    // wins; otherwise the exception's message is used. This catch also receives
                    // runtime exceptions thrown above, such as a NullPointerException from a view
                    // field init never assigned. Any JSONException thrown while building the
                    // message is dropped without a Toast.
                    try {
                        if("--".equals(object.optString("ExMessage", "--")))
                        {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(context, object.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                    }

                }

            }

            @Override
            public void error(String msg) {
                // Request-level failures reported by ApiUtil arrive here as text and bypass the
                // JSON handling entirely. The section's views keep their current text.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 查询指定身份证号的体格检查
     * @param IDNumber
     */
    public void loadGetPhysicalExamByIDNumber(String IDNumber, String date)
    {
        // Physical-examination query: the ID number and date are both passed to ApiUtil, and the
        // reply handling follows the same pattern as the basic-information query.
        ApiUtil.getPhysicalExamByIDNumber(context, IDNumber,date, new LoadListener() {
            @Override
            public void success(JSONObject object) {
                // Values, labels and reference ranges arrive as strings and are shown as received.
                // Nothing here computes BMI or compares a value with its range, so any flagging
                // must already be in the server text.
                try {
                    shight_cn.setText(object.getString("Shight_cn"));
                    shight_value.setText(object.getString("Shight_value"));
                    // "refinterVal" with a capital V is the spelling read here. A reply that
                    // spells it another way throws at this row, leaving sitting height's label and
                    // value new and everything below old.
                    shight_refinterval.setText(object.getString("Shight_refinterVal"));
                    height_cn.setText(object.getString("Height_cn"));
                    height_value.setText(object.getString("Height_value"));
                    height_refinterval.setText(object.getString("Height_refinterVal"));
                    weight_cn.setText(object.getString("Weight_cn"));
                    weight_value.setText(object.getString("Weight_value"));
                    weight_refinterval.setText(object.getString("Weight_refinterVal"));
                    neck_cn.setText(object.getString("Neck_cn"));
                    neck_value.setText(object.getString("Neck_value"));
                    neck_refinterval.setText(object.getString("Neck_refinterVal"));
                    waist_cn.setText(object.getString("Waist_cn"));
                    waist_value.setText(object.getString("Waist_value"));
                    waist_refinterval.setText(object.getString("Waist_refinterVal"));
                    hip_cn.setText(object.getString("Hip_cn"));
                    hip_value.setText(object.getString("Hip_value"));
                    hip_refinterval.setText(object.getString("Hip_refinterVal"));
                    bmi_cn.setText(object.getString("Bmi_cn"));
                    bmi_value.setText(object.getString("Bmi_value"));
                    bmi_refinterval.setText(object.getString("Bmi_refinterVal"));
                    // The ExMessage Toast appears only after all seven measurement rows have been
                    // copied, because any earlier missing key jumps straight to the catch.
                    if(!"--".equals(object.getString("ExMessage"))) {
                        Toast.makeText(context, object.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Same message choice as the basic-information catch: a server ExMessage other
                    // than "--" when present, otherwise the exception's message.
                    try {
                        if("--".equals(object.optString("ExMessage", "--")))
                        {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(context, object.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                    }
                }

            }

            @Override
            public void error(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 查询指定身份证号的疾病情况
     * @param IDNumber
     */
    public void loadGetDiseaseStatusByIDNumber(String IDNumber,String date)
    {
        // Disease-status query with the ID number and date. Unlike the other callbacks, success
        // decides container visibility first and fills text afterwards.
        ApiUtil.getGetDiseaseStatusByIDNumber(context, IDNumber,date, new LoadListener() {
            @Override
            public void success(JSONObject object) {
                try {

                    // Visibility is decided before any setText. If one of these three keys is
                    // missing, the containers are left partly updated and no text in this section
                    // changes. Only an exact "无" hides a container: Hbp_value "无" hides
                    // hbp_layout, while any other value, including an empty string or "--", shows
                    // it.
                    if(object.getString("Hbp_value").equals("无"))
                    {
                        hbp_layout.setVisibility(View.GONE);
                    }
                    else
                    {
                        hbp_layout.setVisibility(View.VISIBLE);
                    }
                    // Same rule for the diabetes container, driven by Dia_value. If Dia_value is
                    // missing, hbp_layout has already been updated but dia_layout and
                    // otherdis_layout keep their previous state.
                    if(object.getString("Dia_value").equals("无"))
                    {
                        dia_layout.setVisibility(View.GONE);
                    }
                    else
                    {
                        dia_layout.setVisibility(View.VISIBLE);
                    }
                    if(object.getString("Otherdis_value").equals("无"))
                    {
                        otherdis_layout.setVisibility(View.GONE);
                    }
                    else
                    {
                        otherdis_layout.setVisibility(View.VISIBLE);
                    }


                    // Text is filled for all three groups regardless of the visibility chosen
                    // above, so a hidden group still receives this reply's text.
                    hbp_cn.setText(object.getString("Hbp_cn"));
                    hbp_value.setText(object.getString("Hbp_value"));
                    hb_cn.setText(object.getString("Hb_cn"));
                    hsbp_cn.setText(object.getString("Hsbp_cn"));
                    hsbp_value.setText(object.getString("Hsbp_value"));
                    hdbp_cn.setText(object.getString("Hdbp_cn"));
                    hdbp_value.setText(object.getString("Hdbp_value"));
                    hbpdate_cn.setText(object.getString("HbpDate_cn"));
                    hbpdate_value.setText(object.getString("HbpDate_value"));
                    hbphos_cn.setText(object.getString("HbpHos_cn"));
                    hbphos_value.setText(object.getString("HbpHos_value"));
                    hbpmed_cn.setText(object.getString("HbpMed_cn"));
                    hbpmed_value.setText(object.getString("HbpMed_value"));
                    dia_cn.setText(object.getString("Dia_cn"));
                    dia_value.setText(object.getString("Dia_value"));
                    dialevel_cn.setText(object.getString("DiaLevel_cn"));
                    dialevel_value.setText(object.getString("DiaLevel_value"));
                    diadate_cn.setText(object.getString("DiaDate_cn"));
                    diadate_value.setText(object.getString("DiaDate_value"));
                    diahos_cn.setText(object.getString("DiaHos_cn"));
                    diahos_value.setText(object.getString("DiaHos_value"));
                    diatreatment_cn.setText(object.getString("DiaTreatment_cn"));
                    diatreatment_value.setText(object.getString("DiaTreatment_value"));
                    otherdis_cn.setText(object.getString("Otherdis_cn"));
                    otherdis_value.setText(object.getString("Otherdis_value"));
                    // Four further conditions, each a name pair and a year pair. All four are read
                    // every time, so the reply must carry every one of these keys, or the copy
                    // stops at the first absent one even when fewer conditions are recorded.
                    otherdis1_cn.setText(object.getString("Otherdis1_cn"));
                    otherdis1_value.setText(object.getString("Otherdis1_value"));
                    otherdis1date_cn.setText(object.getString("Otherdis1date_cn"));
                    otherdis1date_value.setText(object.getString("Otherdis1date_value"));
                    otherdis2_cn.setText(object.getString("Otherdis2_cn"));
                    otherdis2_value.setText(object.getString("Otherdis2_value"));
                    otherdis2date_cn.setText(object.getString("Otherdis2date_cn"));
                    otherdis2date_value.setText(object.getString("Otherdis2date_value"));
                    otherdis3_cn.setText(object.getString("Otherdis3_cn"));
                    otherdis3_value.setText(object.getString("Otherdis3_value"));
                    otherdis3date_cn.setText(object.getString("Otherdis3date_cn"));
                    otherdis3date_value.setText(object.getString("Otherdis3date_value"));
                    otherdis4_cn.setText(object.getString("Otherdis4_cn"));
                    otherdis4_value.setText(object.getString("Otherdis4_value"));
                    otherdis4date_cn.setText(object.getString("Otherdis4date_cn"));
                    otherdis4date_value.setText(object.getString("Otherdis4date_value"));
                    vaccination_cn.setText(object.getString("Vaccination_cn"));
                    vaccination_value.setText(object.getString("Vaccination_value"));
                    vaccinationdate_cn.setText(object.getString("VaccinationDate_cn"));
                    vaccinationdate_value.setText(object.getString("VaccinationDate_value"));
                    // Parental history rows: tumour, high blood pressure, diabetes and other
                    // chronic disease. These are plain text and hide nothing, unlike the three
                    // containers above.
                    fhbp_cn.setText(object.getString("Fhbp_cn"));
                    fhbp_value.setText(object.getString("Fhbp_value"));
                    fdia_cn.setText(object.getString("Fdia_cn"));
                    fdia_value.setText(object.getString("Fdia_value"));
                    ft_cn.setText(object.getString("Ft_cn"));
                    ft_value.setText(object.getString("Ft_value"));
                    fdis_cn.setText(object.getString("Fdis_cn"));
                    fdis_value.setText(object.getString("Fdis_value"));
                    hi_cn.setText(object.getString("Hi_cn"));

                    // Reached only when every disease key above exists. A server message then
                    // shows after the whole section is filled.
                    if(!"--".equals(object.getString("ExMessage"))) {
                        Toast.makeText(context, object.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Same message choice as the other catches: server ExMessage when present and
                    // not "--", otherwise the exception's message.
                    try {
                        if("--".equals(object.optString("ExMessage", "--")))
                        {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(context, object.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                    }
                }

            }

            @Override
            public void error(String msg) {
                // Plain-text failure from ApiUtil, shown as is. The containers and texts keep
                // their previous state.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 查询指定身份证号的生活方式
     * @param IDNumber
     */
    public void loadGetLifeStyleByIDNumber(String IDNumber,String date)
    {
        // Lifestyle query with the ID number and date. The reply is copied row by row in the order
        // the fields were looked up in init.
        ApiUtil.getGetLifeStyleByIDNumber(context, IDNumber,date, new LoadListener() {
            @Override
            public void success(JSONObject object) {
                // Key capitalisation differs from the field names and is not uniform: startdrage
                // reads "StartDrage_*", stopdrage reads "StopDrAge_*", and activeties reads
                // "ActiveTies_*". A key must match exactly, or getString throws and ends the copy
                // at that row.
                try {
                    diet_cn.setText(object.getString("Diet_cn"));
                    diet_value.setText(object.getString("Diet_value"));
                    // The smoking and drinking detail rows are filled unconditionally. Unlike the
                    // disease section, no visibility here depends on Smoke_value or Drink_value.
                    smoke_cn.setText(object.getString("Smoke_cn"));
                    smoke_value.setText(object.getString("Smoke_value"));
                    startsmokeage_cn.setText(object.getString("StartSmokeAge_cn"));
                    startsmokeage_value.setText(object.getString("StartSmokeAge_value"));
                    stopsmokenow_cn.setText(object.getString("StopSmokeNow_cn"));
                    stopsmokenow_value.setText(object.getString("StopSmokeNow_value"));
                    stopsmokeage_cn.setText(object.getString("StopSmokeAge_cn"));
                    stopsmokeage_value.setText(object.getString("StopSmokeAge_value"));
                    smoke1amount_cn.setText(object.getString("Smoke1Amount_cn"));
                    smoke1amount_value.setText(object.getString("Smoke1Amount_value"));
                    smoke2amount_cn.setText(object.getString("Smoke2Amount_cn"));
                    smoke2amount_value.setText(object.getString("Smoke2Amount_value"));
                    smoke3amount_cn.setText(object.getString("Smoke3Amount_cn"));
                    smoke3amount_value.setText(object.getString("Smoke3Amount_value"));
                    drink_cn.setText(object.getString("Drink_cn"));
                    drink_value.setText(object.getString("Drink_value"));
                    startdrage_cn.setText(object.getString("StartDrage_cn"));
                    startdrage_value.setText(object.getString("StartDrage_value"));
                    stopdrinknow_cn.setText(object.getString("StopDrinkNow_cn"));
                    stopdrinknow_value.setText(object.getString("StopDrinkNow_value"));
                    stopdrage_cn.setText(object.getString("StopDrAge_cn"));
                    stopdrage_value.setText(object.getString("StopDrAge_value"));
                    wine_cn.setText(object.getString("Wine_cn"));
                    wine_value.setText(object.getString("Wine_value"));
                    beer_cn.setText(object.getString("Beer_cn"));
                    beer_value.setText(object.getString("Beer_value"));
                    fruit_cn.setText(object.getString("Fruit_cn"));
                    fruit_value.setText(object.getString("Fruit_value"));
                    otherdrink_cn.setText(object.getString("OtherDrink_cn"));
                    otherdrink_value.setText(object.getString("OtherDrink_value"));
                    activeties_cn.setText(object.getString("ActiveTies_cn"));
                    activeties_value.setText(object.getString("ActiveTies_value"));
                    exercise_cn.setText(object.getString("Exercise_cn"));
                    exercise_value.setText(object.getString("Exercise_value"));
                    // Reached only after all eighteen lifestyle pairs are copied, so a server
                    // message never interrupts a partly filled lifestyle section.
                    if(!"--".equals(object.getString("ExMessage"))) {
                        Toast.makeText(context, object.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Same message choice as the other catches; a JSONException while reading
                    // ExMessage is dropped and no Toast appears.
                    try {
                        if("--".equals(object.optString("ExMessage", "--")))
                        {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(context, object.getString("ExMessage"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                    }
                }

            }

            @Override
            public void error(String msg) {
                // Request failure text from ApiUtil, shown unchanged; the lifestyle views keep
                // their previous text.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the resource id of the page title, an int rather than the text itself.
     */
    @Override
    public int getTitle() {
        return R.string.wenjuanxinxi;
    }

    /**
     * Package-private, so it can be called only from code in com.example.xiehe.jieguo, which
     * includes JieguoBase. Every id that init looks up is searched for in the inherited view, so
     * the view built for this page must contain all of them.
     */
    @Override
    int layoutId() {
        return R.layout.wenjuanxinxi;
    }
}
