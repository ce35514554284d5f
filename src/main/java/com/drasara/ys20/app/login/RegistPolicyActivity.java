/*
 * Shows the page built from URL_PERSONALHELP and the current language in a full-screen WebView
 * with JavaScript, DOM storage and file access enabled. The back button closes it.
 */
package com.drasara.ys20.app.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.utils.AppUtil;

public class RegistPolicyActivity extends BaseActivity {
    WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpactivity);
        setTitle(R.drawable.return_2_icon, -1, R.string.yhxy, -1, -1, -1, -1, -1);
        initView();
    }

    @Override
    protected void onLeftBtnOnClick(View view) {
        finish();
    }

    private void initView() {
        webview = (WebView) rootView.findViewById(R.id.web_view);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//取消缓存，按照优先级从网络获取数据显示
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // String.format fills the placeholder in URL_PERSONALHELP with the value returned by
        // AppUtil.getLanguage2.
        String url = String.format(Constants.UrlPost.URL_PERSONALHELP, AppUtil.getLanguage2(mContext));
        webview.loadUrl(url);//加载需要显示的网页
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                view.loadUrl(url);
                // Returning true tells the WebView that the URL has already been handled by the
                // loadUrl call above.
                return true;
            }
        });
    }
}
