/*
 * Runs login, password change, user lookup and further record queries through the same flow as
 * ApiArrayUtil, but fetches with NetUtil.getResData. A public method fills a parameter map, and
 * loadData shows the shared wait dialog and runs LoadRunnable on a new thread. A Handler on the
 * calling thread maps code 200 to listener.success with the "Response" object and any other code
 * to listener.error. getUserInfo builds on getUserInfoByIDNumber and turns its JSON into a
 * UserInfo for a LoadUserListener.
 */
package com.example.xiehe.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.xiehe.listener.LoadListener;
import com.example.xiehe.listener.LoadUserListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtil {
    /**
     * When the xiehe.api.url system property is set, it overrides the base address; LoadRunnable
     * appends "/" and the method name, e.g. base + "/UserLogin".
     */
    private static final String API_URL = System.getProperty("xiehe.api.url", "http://203.0.113.10/Service.asmx");
    /**
     * Shared by all requests of this class and separate from ApiArrayUtil's dialog. Overlapping
     * calls reuse the open one, and the first response to finish dismisses it and clears the field
     * so the next call opens a new one.
     */
    private static ProgressDialog pd;

    // 加载数据，默认显示等待框
    private static void loadData(Context context, String method, Map<String, String> map,
                                 final LoadListener listener) {
        loadData(context, method, map, listener, true);
    }

    // 加载数据
    private static void loadData(Context context, String method, Map<String, String> map,
                                 final LoadListener listener, final boolean isLoading) {
        if (isLoading) {       // 确认加载时显示等待框
            if (pd == null) {
                pd = ProgressDialog.show(context, "", "加载中请稍等。。。");
            }
        }
        // Binds to the Looper of the thread calling loadData, which must therefore have one;
        // handleMessage and the listener run there after the worker posts the result.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                JSONObject res = (JSONObject) msg.obj;
                // A JSON field that is missing or of the wrong type raises JSONException, and its
                // message is passed to listener.error.
                try {
                    // 成功返回200
                    if (res.getInt("code") == HttpStatus.SC_OK) {
                        listener.success(res.getJSONObject("Response"));
                    } else {
                        listener.error(res.getString("message"));
                    }
                } catch (JSONException e) {
                    listener.error(e.getMessage());
                }
                // With isLoading false, this request neither opens nor closes the dialog, so a
                // dialog opened by another pending call stays up until that call's own response
                // arrives.
                if (isLoading) {       // 确认加载时关闭等待框
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd = null;
                    }
                }
            };
        };
        // A new thread is started for each call, and loadData returns immediately.
        new Thread(new LoadRunnable(handler, method, map)).start();
    }

    // 登录
    public static void userLogin(Context context, String idNumber, String pwd, LoadListener listener) {
        // The ID number and password are sent under _IDNumber and _Pwd; success is judged only by
        // the response's code field in loadData.
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", idNumber);
        map.put("_Pwd", pwd);
        loadData(context, "UserLogin", map, listener);
    }

    // 修改登录密码
    public static void userPwdChange(Context context, String idNumber, String oldPwd,
                                     String newPwd, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", idNumber);
        map.put("_OldPwd", oldPwd);
        map.put("_NewPwd", newPwd);
        loadData(context, "UserPwdChange", map, listener);
    }

    // 根据身份证号获取用户信息
    public static void getUserInfoByIDNumber(Context context, String idNumber, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", idNumber);
        loadData(context, "GetUserInfoByIDNumber", map, listener);
    }

    // 疾病指标
    public static void getGetDiseaseStatusByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetDiseaseStatusByIDNumber", map, listener);
    }

    // 生活方式
    public static void getGetLifeStyleByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetLifeStyleByIDNumber", map, listener);
    }

    // 体格检查指标
    public static void getPhysicalExamByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetPhysicalExamByIDNumber", map, listener);
    }

    // 自测自检项目类别
    public static void getGetSelfTestItemClass(Context context, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        loadData(context, "GetSelfTestItemClass", map, listener);
    }

    // 自测自检项目列表
    public static void getGetSelfTestItemsByClassID(Context context, String _ItemClassID, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_ItemClassID", _ItemClassID);
        loadData(context, "GetSelfTestItemsByClassID", map, listener);
    }

    public static void getGetNational(Context context, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        // GetNational takes no parameters, so an empty map is sent.
        loadData(context, "GetNational", map, listener);
    }

    // 身体成分，不显示等待框
    public static void getGetBodyCompositionByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        // Passing false keeps the wait dialog off for this request only.
        loadData(context, "GetBodyCompositionByIDNumberV2", map, listener, false);
    }

    // 眼底数据
    public static void getGetEyeFundusExamByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetEyeFundusExamByIDNumberV2", map, listener);
    }

    // 一般眼科检查
    public static void getGetEyeGeneralExamByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetEyeGeneralExamByIDNumberV2", map, listener);
    }

    // 眼科检查
    public static void getGetEyeOphthalmologyExamByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetEyeOphthalmologyExamByIDNumberV2", map, listener);
    }

    // 体检信息
    public static void getGetEXItemByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetEXItemByIDNumberV3", map, listener);
    }

    /**
     * Adapts getUserInfoByIDNumber to a LoadUserListener, which is always called through success:
     * (null, userInfo) when the record loads, otherwise (message, null). An ExMessage of "--"
     * marks a usable record, and any other ExMessage, a JSON failure or a request error becomes
     * the message. Callers tell the two cases apart by which argument is null.
     */
    public static void getUserInfo(Context context, String idNumber, final LoadUserListener listener) {
        getUserInfoByIDNumber(context, idNumber, new LoadListener() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    if ("--".equals(jsonObject.getString("ExMessage"))) {
                        // Only ID number, name, age and sex are read, from the *_value fields, and
                        // the image stays null.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(jsonObject.getString("IdNumber_value"));
                        userInfo.setUserName(jsonObject.getString("Name_value"));
                        userInfo.setAge(jsonObject.getString("Age_value"));
                        userInfo.setSex(jsonObject.getString("Sex_value"));
                        userInfo.setImage(null);
                        listener.success(null, userInfo);
                    } else {
                        listener.success(jsonObject.getString("ExMessage"), null);
                    }
                } catch (JSONException e) {
                    // If any field is missing, the listener gets the exception message, not a
                    // partly filled UserInfo.
                    listener.success(e.getMessage(), null);
                }
            }

            @Override
            public void error(String error) {
                listener.success(error, null);
            }
        });
    }


    /**
     * The worker-thread half of a request: it builds the URL, fetches synchronously with
     * NetUtil.getResData, and hands the JSONObject to the handler as the message object.
     */
    private static class LoadRunnable implements Runnable {
        Handler handler;
        String method;
        Map<String, String> map;

        public LoadRunnable(Handler handler, String method, Map<String, String> map) {
            this.handler = handler;
            this.method = method;
            this.map = map;
        }

        @Override
        public void run() {
            String apiName = API_URL + "/" + method;
            JSONObject json = NetUtil.getResData(apiName, map);
            // The Message is targeted at this handler, and sendToTarget queues it on the handler's
            // thread.
            Message msg = handler.obtainMessage();
            msg.obj = json;
            msg.sendToTarget();
        }
    }
}
