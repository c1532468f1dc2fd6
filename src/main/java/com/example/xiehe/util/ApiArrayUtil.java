/*
 * Wraps the record queries keyed by ID number and date. Each public method fills a parameter map
 * and passes it, with a service method name, to loadData. loadData shows a shared wait dialog and
 * starts a LoadRunnable on a new thread, which fetches the JSON through NetUtil.getResDataNew. A
 * Handler created on the calling thread receives the result: a code of 200 goes to
 * listener.success with the "Response" object, anything else to listener.error, and then the
 * dialog is closed.
 */
package com.example.xiehe.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.xiehe.listener.LoadListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiArrayUtil {
    /**
     * When the system property xiehe.api.url is set, it replaces the built-in base address;
     * LoadRunnable appends "/" and the method name, e.g. base + "/GetDateV2".
     */
    private static final String API_URL = System.getProperty("xiehe.api.url", "http://203.0.113.10/Service.asmx");
    /**
     * One dialog is shared by every request in this class. A call made while it is open reuses it,
     * and the first response to arrive dismisses it and resets the field to null so that the next
     * call creates a new one.
     */
    private static ProgressDialog pd;

    // 加载数据，默认显示等待框
    private static void loadData(Context context, String method, Map<String, String> map,
                                 final LoadListener listener) {
        // Every public method here uses this overload, so all of them show the wait dialog.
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
        // A no-argument Handler binds to the Looper of the thread running loadData, so that thread
        // needs a Looper, and handleMessage and the listener run back on it rather than on the
        // worker.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                JSONObject res = (JSONObject) msg.obj;
                // A missing or mistyped "code", "Response" or "message" field throws
                // JSONException, so parse failures also reach listener.error, as the exception's
                // message.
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
                // Runs after either branch, so the dialog closes on success and on failure alike.
                if (isLoading) {       // 确认加载时关闭等待框
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd = null;
                    }
                }
            };
        };
        // loadData returns at once; the result arrives later through the handler.
        new Thread(new LoadRunnable(handler, method, map)).start();
    }

    // 根据身份证号获取用户信息
    public static void getUserInfoByIDNumber(Context context, String idNumber, LoadListener listener) {
        // Values go in under the service's parameter names (_IDNumber, _Date), and the map is
        // passed unchanged to NetUtil.getResDataNew.
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", idNumber);
        loadData(context, "GetUserInfoByIDNumber", map, listener);
    }

    // 获取数据时间
    public static void getYearData(Context context, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        // This service takes no parameters, so an empty map is sent.
        loadData(context, "GetDateV2", map, listener);
    }

    // 体质辨识
    public static void getGetFitnessByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetFitnessByIDNumberV2", map, listener);
    }

    // 血压指标
    public static void getGetBloodPressureByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetBloodPressureByIDNumberV2", map, listener);
    }

    // 心电数据
    public static void getGetECGByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetECGByIDNumberV2", map, listener);
    }

    // 心功能指标
    public static void getGetCardiacFunctionByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetCardiacFunctionByIDNumberV2", map, listener);
    }

    // 肺功能指标
    public static void getGetPulmonaryFunctionByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetPulmonaryFunctionByIDNumberV2", map, listener);
    }

    // 骨密度检测
    public static void getGetBMDByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetBMDByIDNumberV2", map, listener);
    }

    // 常规化验及血型检验（血常规）
    public static void getGetRoutineBloodAndBloodTypeByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetRoutineBloodAndBloodTypeByIDNumberV2", map, listener);
    }

    // 生化及免疫
    public static void getGetBiochemistryAndImmunityByIDNumber(Context context, String _IDNumber, String _Date, LoadListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("_IDNumber", _IDNumber);
        map.put("_Date", _Date);
        loadData(context, "GetBiochemistryAndImmunityByIDNumberV2", map, listener);
    }

    /**
     * Carries one request to the worker thread: it joins API_URL and the method name, fetches
     * synchronously, and posts the JSONObject to the handler built in loadData.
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
            JSONObject json = NetUtil.getResDataNew(apiName, map);
            // obtainMessage returns a Message already targeted at this handler, and sendToTarget
            // queues it on the handler's thread.
            Message msg = handler.obtainMessage();
            msg.obj = json;
            msg.sendToTarget();
        }
    }
}
