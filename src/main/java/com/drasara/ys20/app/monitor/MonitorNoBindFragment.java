/*
 * Screen shown when no device is bound, with a login link and an underlined purchase link. Login
 * posts a sticky MainEvent(2) on EventBus, and the purchase link opens a browser on a URL built
 * from a constant template and the app language. The activity-scoped MonitorNoBindViewModel is
 * fetched when the view is created.
 */
package com.drasara.ys20.app.monitor;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseFragment;
import com.drasara.ys20.app.main.MainEvent;
import com.drasara.ys20.databinding.MonitorNobindFragmentBinding;
import com.drasara.ys20.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MonitorNoBindFragment extends BaseFragment implements View.OnClickListener {

    MonitorNobindFragmentBinding viewDataBinding;
    private MonitorNoBindViewModel dashboardViewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dashboardViewModel = new ViewModelProvider(requireActivity()).get(MonitorNoBindViewModel.class);
        viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.monitor_nobind_fragment, container, false);
        init();
        return viewDataBinding.getRoot();
    }

    private void init() {
        // The underline flag makes the purchase text look like a link.
        viewDataBinding.gobuys.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        viewDataBinding.gobuys.setOnClickListener(this);
        viewDataBinding.login.setOnClickListener(this);
    }

    /**
     * Once it gets a message, this handler logs the process states through Test1 and queues
     * another message 1000 ms later, so it keeps running once per second.
     */
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Test1.isBackground(mContext);
            han.sendEmptyMessageDelayed(1, 1000);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Because the post is sticky, a subscriber that registers later still receives
                // MainEvent(2).
                EventBus.getDefault().postSticky(new MainEvent(2));
                break;
            case R.id.gobuys:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Constants.UrlPost.Buys_YS20 is a format template filled in with the language
                // code from AppUtil.getLanguage2.
                String url = String.format(Constants.UrlPost.Buys_YS20, AppUtil.getLanguage2(mContext));
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mContext.startActivity(intent);
                break;

        }
    }
}
