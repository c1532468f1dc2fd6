/*
 * Shows a self-test result as a web page. The four values passed by the form are appended as query
 * parameters to a base address, taken from the system property xiehe.selftest.url or from a
 * built-in default, and loaded into a WebView. A loading dialog shows while a page loads and hides
 * when it finishes, and followed links stay inside the WebView.
 */
package com.example.xiehe.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.xiehe.R;
import com.example.xiehe.util.NILoadingProgressDialogUtil;

public class YonghuziceDetailsActivity extends Activity {

	private WebView webview;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yonghuzicedetails);
		mLoadingDialog = NILoadingProgressDialogUtil
				.CreateLoadingDialog(this);
		initView();
		back();
		getWeb();
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		// The values are joined in this fixed order; a missing extra is appended as the text null,
		// and if getExtras() returns null, bundle.getString throws NullPointerException.
		String url = System.getProperty("xiehe.selftest.url", "http://203.0.113.10:8080/index.aspx") + "?classtype="
				+ bundle.getString("itemClassID") + "&nation="
				+ bundle.getString("national") + "&sex="
				+ bundle.getString("sex") + "&testvalue="
				+ bundle.getString("value");

		webview = (WebView) this.findViewById(R.id.home_details_web);

		// 设置WebView属性，能够执行Javascript脚本
		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置加载进来的页面自适应手机屏幕
		// Together with the wide viewport below, this scales pages out to fit the screen width.
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true); // 支持缩放
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setUseWideViewPort(true); // 支持viewport
		webview.loadUrl(url);
		
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps followed links inside this
				// WebView instead of handing them to another app.
				view.loadUrl(url);

				return true;
			}

		});
		back();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity's window if a page was
		// still loading.
		mLoadingDialog.dismiss();
		super.onDestroy();
	}

	private void back() {
		View fanhui = findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void getWeb(){
		// This client replaces the one set in initView, because a WebView keeps only the last
		// client set, and its page callbacks show and hide the loading dialog.
		webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url,Bitmap favicon) {                                 
                super.onPageStarted(view, url, favicon);
                mLoadingDialog.show();     
             }                                      
            @Override
            public void onPageFinished(WebView view, String url) {                                 
                super.onPageFinished(view, url);
                mLoadingDialog.dismiss();
              
             }                                 
        });		
	}
}
