/*
 * Shows the privacy terms page in a WebView with JavaScript, DOM storage, database and file access
 * enabled. The URL comes from a format template filled with the app's language value. Links inside
 * the page open in the same WebView.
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

/**
 *@Description: 隐私条款界面
 */
public class PrivacyPolicyActivity extends BaseActivity {
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpactivity);

        setTitle(R.drawable.return_2_icon, -1, R.string.ystk, -1
                , -1, -1, -1
                , -1);
        initView();
    }

    @Override
    protected void onLeftBtnOnClick(View view) {
        finish();
    }

    private void initView() {

        webview = (WebView) rootView.findViewById(R.id.web_view);
        WebSettings webSettings = webview.getSettings();

//开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // Cached copies are used even when expired and the network only on a cache miss, so an
        // updated page may not appear until the cache is cleared.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 开启DOM storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setDatabaseEnabled(true);

        int language = AppUtil.getLanguage2(mContext);
        // The language value is an int, so the template needs an integer placeholder such as %d.
        String h5Url = String.format(Constants.UrlPost.URL_APP_PACT, language);
        webview.loadUrl(h5Url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });

    }

}
