/*
 * Shows a web page whose URL comes from the "obj" intent extra, in a WebView with JavaScript and
 * DOM storage on and local file access off. The page loads from cache when a cached copy exists,
 * and every link it opens stays inside the same WebView. The title bar's left button closes the
 * activity.
 */
package com.drasara.ys20.app.device.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseAppCompatActivity;
import com.drasara.ys20.databinding.DeviceWebActivityBinding;

public class DeviceWebActivty extends BaseAppCompatActivity implements View.OnClickListener, LifecycleOwner {

    private DeviceWebViewModel viewModel;
    private DeviceWebActivityBinding binding;

    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.device_web_activity);

        viewModel = new ViewModelProvider(this).get(DeviceWebViewModel.class);

        setTitle(R.drawable.return_2_icon,-1,-1,-1,-1,-1,-1,-1);

        webview = findViewById(R.id.web_view);
        WebSettings webSettings = webview.getSettings();
        //设置支持js
        webSettings.setJavaScriptEnabled(true);

        //设置支持DOM存储，不可访问本地文件
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);

        //设置是否使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // DeviceMainFragment puts the formatted product description URL in this extra.
        String url = getIntent().getStringExtra("obj");
        // 加载URL
        webview.loadUrl(url);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigation, whatever its host, is loaded in this WebView instead of an
                // external app; returning true stops the default handling because the load has
                // already been started here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        // The left title button, set up with the back icon above, just closes this screen.
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }
}
