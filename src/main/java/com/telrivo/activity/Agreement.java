/*
 * Shows a web page in a WebView with a progress bar and a back control. onCreate finds the views,
 * attaches the chrome and view clients, applies settings and only then loads the page, so every
 * handler is in place before the first request. The chrome client drives the bar's progress, while
 * a counter in the view client hides the bar once the last pending load finishes. A key press or
 * the back control closes the screen, and detaching from the window destroys the WebView.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telrivo.R;

public class Agreement extends WWBaseActivity implements View.OnClickListener {

	final Activity activity = this;
	public final int BEGINSHAREWEIBO = 16;
	public final int WEIBOSHARE = 17;
	public final int WEIBOSHAREERROR = 18;
	private WebView webView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test2);
		initView();
		initWebView();
		initWebSetting();
		// Loading comes last because the clients and settings set above must already be attached
		// when the first request starts.
		webView.loadUrl("http://203.0.113.10:8080/p.html");
	}

	private void initView() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		webView = (WebView) findViewById(R.id.webview);
	}

	private void initWebView() {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			// Counts loads in flight: each intercepted link adds one, onPageStarted raises it to
			// at least one for loads that did not pass through shouldOverrideUrlLoading, and
			// onPageFinished takes one away.
			private int running = 0;

			// 点击页面中的超链接会跳转到续页面
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mProgressBar.setVisibility(View.VISIBLE);
				running++;
				// Returning true after loading the URL here keeps link navigation inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				running = Math.max(running, 1);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The bar is reset and hidden only when the count reaches zero; for example, a
				// click raises it to 1 and the matching finish brings it back to 0.
				if (--running == 0) {
					mProgressBar.setProgress(0);
					mProgressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(Agreement.this, "加载出错： " + description,
						Toast.LENGTH_SHORT).show();
				// The bar is hidden on an error, but the running counter is left as it is.
				mProgressBar.setVisibility(View.GONE);
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSetting() {
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 开启javascript支持
		settings.setJavaScriptEnabled(true);
		// 开启数据库支持
		settings.setDatabaseEnabled(true);
		// Database and app-cache data go into private app directories named "database" and
		// "cache"; getDir creates them if they are missing.
		String databasePath = getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(databasePath);
		// 开启缓存
		webView.getSettings().setAppCacheEnabled(true);
		String appCaceDir = getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setAppCachePath(appCaceDir);
	}

	// 任意按键直接关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 清理web资源
	 */
	public void release() {
		// The null check lets release run even if initView never assigned the view.
		if (webView != null) {
			webView.removeAllViews();
			webView.clearHistory();
			webView.clearCache(false);
			// After destroy the WebView cannot be used again, so this must be the last call made
			// on it.
			webView.destroy();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// WebView cleanup is tied to the window detaching rather than to onDestroy.
		release();
	}
}
