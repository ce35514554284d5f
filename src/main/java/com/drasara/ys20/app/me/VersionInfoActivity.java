/*
 * Shows version information in a WebView, loading a URL built from a format string with the value
 * 1, the app language and the app info.
 */
package com.drasara.ys20.app.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.utils.AppUtil;

public class VersionInfoActivity extends BaseActivity{
	
	WebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpactivity);
		setTitle(R.drawable.return_2_icon, -1, R.string.bbsm, -1, -1, -1, -1, -1);
		initView();
	}

	@Override
	protected void onLeftBtnOnClick(View v) {
		finish();
	}
	
	private void initView() {
		webview = (WebView) rootView.findViewById(R.id.web_view);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//设置缓存
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		String url = String.format(Constants.UrlPost.URL_VERSIONINFOR, (short) 1, AppUtil.getLanguage2(mContext), AppUtil.getAppInfor(mContext));
		webview.loadUrl(url);
		
		webview.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        // Every link is loaded in this same WebView and reported as handled by returning
		        // true, so no outside browser opens.
		        view.loadUrl(url);
		        return true;
		    }   
		});
	}
}
