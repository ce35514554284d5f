/*
 * Shows the help page in an in-app WebView. The page URL comes from a constant template filled
 * with the app's language code. JavaScript, DOM storage, database and file access are turned on
 * before the page loads.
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

public class HelpActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpactivity);
        setTitle(R.drawable.return_2_icon, -1, R.string.bzsm, -1, -1, -1, -1, -1);
        initView();
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    private void initView() {
        // Looks the view up through rootView, which comes from BaseActivity, not through the
        // activity's own findViewById.
        webview = rootView.findViewById(R.id.web_view);
        String url = Constants.UrlPost.URL_HELPE;
        // The constant is a format template, so the language code from AppUtil.getLanguage2 fills
        // its placeholder and selects the localized page.
        url = String.format(url, AppUtil.getLanguage2(mContext));
        WebSettings sett = webview.getSettings();
        sett.setJavaScriptEnabled(true);
        //優先使用緩存，沒有緩存時才從網絡加載
        sett.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        sett.setDomStorageEnabled(true);
        sett.setAllowFileAccess(true);
        sett.setDatabaseEnabled(true);

        webview.loadUrl(url);
        // The client is attached right after loadUrl. Because this handler loads the link itself
        // and returns true, followed links stay in this WebView.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String
                    url) {//重寫此方法表明點擊網頁裡面的鏈接還是在當前的webview裡跳轉，不跳到瀏覽器那邊
                view.loadUrl(url);
                return true;
            }
        });
    }
}
