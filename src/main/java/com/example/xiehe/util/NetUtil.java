/*
 * Sends form-encoded POST requests through one lazily built, shared Apache HttpClient and turns
 * every outcome into a JSONObject with a "code" field plus either a "Response" object or a
 * "message". The three request methods run the same steps: getHttpClient supplies the pooled
 * client, the map becomes URL-encoded pairs, and a non-200 status or any exception becomes an
 * error object. They differ only in how the body is parsed. getResData strips HTML and cuts out
 * the text around the first "[{" and last "}]", getResDataNew strips HTML and parses the whole
 * body, and getNewData parses the raw body. A separate check reports whether Wi-Fi or mobile data
 * is connected or connecting.
 */
package com.example.xiehe.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {

	/**
	 * Used both as the protocol content charset and to decode response bodies, so requests and
	 * replies are read as UTF-8.
	 */
	private static final String CHARSET = StandardCharsets.UTF_8.toString();
	private static ProgressDialog progressDialog;
	/**
	 * Built once by getHttpClient and then reused by every request; its thread-safe connection
	 * manager lets several threads share it.
	 */
	private static DefaultHttpClient customerHttpClient;

	/**
	 * Synchronizing on the class makes the null check and the assignment one step, so concurrent
	 * first callers all get the same client. All three timeouts below are 20000 ms, so each one
	 * allows 20 seconds: taking a pooled connection, connecting, and waiting for data on the
	 * socket.
	 */
	public static synchronized HttpClient getHttpClient() {// 必须同步，防止httpClient初始化2次
		if (null == customerHttpClient) {
			HttpParams params = new BasicHttpParams();

			// Set the specified user agent and register standard protocols.
			// 设置Http协议参数
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);
			// With expect-continue on, a POST with a body first sends its headers and waits for
			// the server's 100 Continue before sending the form body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams
					.setUserAgent(
							params,
							"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

			// 超时设置
			/* 从连接池中取连接的超时时间 */
			ConnManagerParams.setTimeout(params, 20000);
			/* 连接超时 */
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			/* 请求超时 */
			HttpConnectionParams.setSoTimeout(params, 20000);
			// 设置HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			// These are the default ports used when a URL gives none: 80 for http, and 443 for
			// https with the platform's default SSL socket factory.
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			// The client and the connection manager are given the same params, so the timeout and
			// protocol settings apply to both.
			customerHttpClient = new DefaultHttpClient(conMgr, params);
			/**
			 * 请求发生异常中断之后的重试策略
			 */
			HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
				// 自定义的恢复策略
				public boolean retryRequest(IOException exception,
						int executionCount, HttpContext context) {
					// 设置恢复策略，在发生异常时候将自动重试
					if (executionCount >= 3) {
						// 如果超过最大重试次数,那么就不要继续了
						return false;
					}
					if (exception instanceof NoHttpResponseException) {// 如果服务器丢掉了连接，那么就重试
						return true;
					}
					if (exception instanceof SSLHandshakeException) {// 不要重试SSL握手异常
						return false;
					}
					// executionCount counts the attempts made so far, so there are at most three
					// executions in total. Any other exception is retried only when the request
					// carries no entity. Every HttpPost is an entity-enclosing request even
					// without a body, so for this class's requests these failures end without a
					// retry.
					HttpRequest request = (HttpRequest) context
							.getAttribute("http.request");
					boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
					if (idempotent) {// 如果请求被认为是幂等的，那么就重试
						return true;
					}
					return false;
				}
			};
			// The client consults this handler each time execute fails with an IOException.
			customerHttpClient.setHttpRequestRetryHandler(requestRetryHandler);
		}

		return customerHttpClient;
	}

	/**
	 * Returns {"code":200,"Response":{...}} built from the bracketed part of the HTML-stripped
	 * body. Other statuses and exceptions return {"code":...,"message":...}, and null comes back
	 * only if building that error object throws a JSONException.
	 */
	public static JSONObject getResData(String path, Map<String, String> map) {
		try {
			HttpClient httpClient = getHttpClient();
			HttpPost httpPost = new HttpPost(path);
			// A null map sends a POST with no body. A key mapped to null makes toString throw, and
			// the catch block turns that into the 500 error object.
			if (map != null) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// Pairs follow the map's iteration order, so a LinkedHashMap keeps the caller's
				// order in the encoded body.
				for (String k : map.keySet()) {
					NameValuePair nvp = new BasicNameValuePair(k, map.get(k)
							.toString());
					nvps.add(nvp);
				}
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			}
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();

			// Any non-200 status, including other 2xx codes, is returned as an error; its body is
			// only consumed, so the pooled connection is released.
			if (statusCode != HttpStatus.SC_OK) {
				JSONObject errObject = new JSONObject();
				errObject.put("code", statusCode);
				errObject.put("message", httpResponse.getStatusLine());
				EntityUtils.consume(httpResponse.getEntity());
				return errObject;
			}
			HttpEntity httpEntity = httpResponse.getEntity();
			String entityStr = EntityUtils.toString(httpEntity, CHARSET);
			// toString has already read the whole body, so this only releases what is left of the
			// entity.
			httpEntity.consumeContent();
			
			// 截取第一个"[{"与最后一个"}]"之间的JSON对象
			String retStr = Html.fromHtml(entityStr).toString();
			// Html.fromHtml also decodes entities such as &quot;. Example: for {"rows":[{"a":1}]},
			// indexOf("[{") is 8, so the slice starts at 9. lastIndexOf("}]") is 15, so it ends
			// before 16, and the result is {"a":1}. If neither marker is present, both bounds are
			// 0 and the empty string fails to parse, which ends in the 500 error object.
			String subStr = retStr.substring(retStr.indexOf("[{") + 1,
					retStr.lastIndexOf("}]") + 1);

			JSONObject responseObject = new JSONObject();
			responseObject.put("code", statusCode);
			JSONObject jobj = new JSONObject(subStr);
			responseObject.put("Response", jobj);

			return responseObject;
		} catch (Exception e) {
			// Exceptions are mapped to HTTP-style codes: both timeout types give 408, an unknown
			// host gives 404, and IllegalArgumentException and a refused host connection give 400.
			// Everything else gives 500, including a JSONException from parsing the body.
			try {
				JSONObject errObject = new JSONObject();
				if (e instanceof ConnectTimeoutException) {
					errObject.put("code", HttpStatus.SC_REQUEST_TIMEOUT);
					errObject.put("message", "网络链接超时请稍后再试。");

				} else if (e instanceof SocketTimeoutException) {
					errObject.put("code", HttpStatus.SC_REQUEST_TIMEOUT);
					errObject.put("message", "网络链接超时请稍后再试。");

				} else if (e instanceof UnknownHostException) {
					errObject.put("code", HttpStatus.SC_NOT_FOUND);
					errObject.put("message", "请求的数据不存在");
				} else if (e instanceof IllegalArgumentException) {
					errObject.put("code", HttpStatus.SC_BAD_REQUEST);
					errObject.put("message", "请求的数据异常");
				} else if (e instanceof HttpHostConnectException) {
					errObject.put("code", HttpStatus.SC_BAD_REQUEST);
					errObject.put("message", "服务器连接异常请稍后再试。");
				} else {
					errObject.put("code", HttpStatus.SC_INTERNAL_SERVER_ERROR);
					errObject.put("message", "系统维护中请稍后再试。");
				}
				return errObject;
			} catch (JSONException ex) {
				return null;
			}
		}
	}
	
	/**
	 * Uses the same request and error handling as getResData, but the whole raw body must be one
	 * JSON object. There is no HTML stripping or slicing, so a body that is a JSON array ends in
	 * the 500 error object.
	 */
	public static JSONObject getNewData(String path, Map<String, String> map) {
		try {
			HttpClient httpClient = getHttpClient();
			HttpPost httpPost = new HttpPost(path);
			if (map != null) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				for (String k : map.keySet()) {
					NameValuePair nvp = new BasicNameValuePair(k, map.get(k)
							.toString());
					nvps.add(nvp);
				}
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			}
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				JSONObject errObject = new JSONObject();
				errObject.put("code", statusCode);
				errObject.put("message", httpResponse.getStatusLine());
				EntityUtils.consume(httpResponse.getEntity());
				return errObject;
			}
			HttpEntity httpEntity = httpResponse.getEntity();
			String entityStr = EntityUtils.toString(httpEntity, CHARSET);
			httpEntity.consumeContent();
			

			JSONObject responseObject = new JSONObject();
			responseObject.put("code", statusCode);
			JSONObject jobj = new JSONObject(entityStr);
			responseObject.put("Response", jobj);

			return responseObject;
		} catch (Exception e) {
			try {
				JSONObject errObject = new JSONObject();
				if (e instanceof ConnectTimeoutException) {
					errObject.put("code", HttpStatus.SC_REQUEST_TIMEOUT);
					errObject.put("message", "网络链接超时请稍后再试。");

				} else if (e instanceof SocketTimeoutException) {
					errObject.put("code", HttpStatus.SC_REQUEST_TIMEOUT);
					errObject.put("message", "网络链接超时请稍后再试。");

				} else if (e instanceof UnknownHostException) {
					errObject.put("code", HttpStatus.SC_NOT_FOUND);
					errObject.put("message", "请求的数据不存在");
				} else if (e instanceof IllegalArgumentException) {
					errObject.put("code", HttpStatus.SC_BAD_REQUEST);
					errObject.put("message", "请求的数据异常");
				} else if (e instanceof HttpHostConnectException) {
					errObject.put("code", HttpStatus.SC_BAD_REQUEST);
					errObject.put("message", "服务器连接异常请稍后再试。");
				} else {
					errObject.put("code", HttpStatus.SC_INTERNAL_SERVER_ERROR);
					errObject.put("message", "系统维护中请稍后再试。");
				}
				return errObject;
			} catch (JSONException ex) {
				return null;
			}
		}
	}
	
	/**
	 * Like getNewData, but the body is HTML-decoded first, so an entity-escaped body such as
	 * {&quot;a&quot;:1} parses as {"a":1}. Markup around the object is stripped to text and still
	 * takes part in the parse.
	 */
	public static JSONObject getResDataNew(String path, Map<String, String> map) {
		try {
			HttpClient httpClient = getHttpClient();
			HttpPost httpPost = new HttpPost(path);
			if (map != null) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				for (String k : map.keySet()) {
					NameValuePair nvp = new BasicNameValuePair(k, map.get(k)
							.toString());
					nvps.add(nvp);
				}
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			}
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				JSONObject errObject = new JSONObject();
				errObject.put("code", statusCode);
				errObject.put("message", httpResponse.getStatusLine());
				EntityUtils.consume(httpResponse.getEntity());
				return errObject;
			}
			HttpEntity httpEntity = httpResponse.getEntity();
			String entityStr = EntityUtils.toString(httpEntity, CHARSET);
			httpEntity.consumeContent();
			
			String retStr = Html.fromHtml(entityStr).toString();
			JSONObject responseObject = new JSONObject();
			responseObject.put("code", statusCode);
			JSONObject jobj = new JSONObject(retStr);
			responseObject.put("Response", jobj);

			return responseObject;
		} catch (Exception e) {
			try {
				JSONObject errObject = new JSONObject();
				if (e instanceof ConnectTimeoutException) {
					errObject.put("code", HttpStatus.SC_REQUEST_TIMEOUT);
					errObject.put("message", "网络链接超时请稍后再试。");

				} else if (e instanceof SocketTimeoutException) {
					errObject.put("code", HttpStatus.SC_REQUEST_TIMEOUT);
					errObject.put("message", "网络链接超时请稍后再试。");

				} else if (e instanceof UnknownHostException) {
					errObject.put("code", HttpStatus.SC_NOT_FOUND);
					errObject.put("message", "请求的数据不存在");
				} else if (e instanceof IllegalArgumentException) {
					errObject.put("code", HttpStatus.SC_BAD_REQUEST);
					errObject.put("message", "请求的数据异常");
				} else if (e instanceof HttpHostConnectException) {
					errObject.put("code", HttpStatus.SC_BAD_REQUEST);
					errObject.put("message", "服务器连接异常请稍后再试。");
				} else {
					errObject.put("code", HttpStatus.SC_INTERNAL_SERVER_ERROR);
					errObject.put("message", "系统维护中请稍后再试。");
				}
				return errObject;
			} catch (JSONException ex) {
				return null;
			}
		}
	}
	
   /**
    * Checks only the mobile and Wi-Fi network types, and Wi-Fi first. CONNECTING counts as
    * available, so true does not mean traffic can flow yet. A null ConnectivityManager, or a null
    * NetworkInfo for a type, counts as not connected.
    */
   public static boolean isNetworkAvailable(Context context) {  
	    ConnectivityManager cm = (ConnectivityManager) context  
	                  .getSystemService(Context.CONNECTIVITY_SERVICE);  
	    if (cm != null) { 
	        NetworkInfo gprsInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        NetworkInfo.State gprs = gprsInfo != null ? gprsInfo.getState() : null;
	        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
	        
	        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) { 
	            return true;  
	        }  
	        if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {  
	            return true;  
	        }  
	    }  
	    return false;  
	} 
}
