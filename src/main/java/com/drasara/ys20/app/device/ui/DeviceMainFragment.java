/*
 * Runs the device screen: it shows either a bound-device panel or a Bluetooth search flow, rotates
 * tip texts, and embeds a help page in a WebView. Search and connect requests go to
 * BluetoothService as intents, and results come back as plain strings on EventBus, handled in
 * onEvent. Each result switches the visible layouts through refresh(). The fragment registers with
 * EventBus in its constructor and unregisters in onDestroy. A Bluetooth state receiver is
 * registered only while no device is bound, and it restarts search or sync when the adapter turns
 * on.
 */
package com.drasara.ys20.app.device.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drasara.frame.livedata.LiveEventBus;
import com.drasara.ys20.Constants;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseFragment;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.js_interface.AndroidJavaScript;
import com.drasara.ys20.app.main.MainEvent;
import com.drasara.ys20.app.sync.BluetoothService;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
import com.drasara.ys20.app.utils.SharedPreferences_device;
import com.drasara.ys20.databinding.DevicemainfragmentBinding;
import com.drasara.ys20.dialog.Alterdialog;
import com.drasara.ys20.dialog.MessgeTextDialog;
import com.drasara.ys20.dialog.WaitingDialog;
import com.drasara.ys20.dialog.WhiterCloseDialog;
import com.drasara.ys20.dialog.WiterBindFailDialog;
import com.drasara.ys20.entity.BluetoothDeviceType;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.utils.PermissionUtil;
import com.drasara.ys20.utils.PowerUtils;
import com.drasara.ys20.view.CircleAnimation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ALL")
public class DeviceMainFragment extends BaseFragment implements View.OnClickListener {
    private DeviceMainViewModel homeViewModel;
    private TextView upDownTextView, titleText, pairText, statusText;
    public final int REQUESTCODEPERMISSIONS = 101;
    public final int REQUESTCODELOCATION = 102;
    public final int REQUESTOPENBLUETOOTH = 103;
    public final int REQUESTSCANPERMISSIONS = 104;

    /**
     * View states passed to refresh(); TYPE_BINDFAIL has no case there, so passing it leaves every
     * layout as it was.
     */
    public final int TYPE_SEARCHING = 1;
    public final int TYPE_FINDDEVICE = 2;
    public final int TYPE_NOFINDDEVICE = 3;
    public final int TYPE_BINDFAIL = 4;
    public final int TYPE_BOUND = 5;

    /**
     * Tip strings filled in initData and cycled by handler; it must not be empty when handler
     * runs, because the index is taken modulo its size.
     */
    private final ArrayList<String> titleList = new ArrayList<>();
    private ViewGroup devicelayout, devicelayout2,nofindlayout,searchlayout;
    private ViewGroup title_nofound, title_finding, title_found;
    private DevicemainfragmentBinding viewDataBinding;
    /**
     * Local copy of CurrentApp.deviceList taken on each search result; notifyList builds one row
     * per entry.
     */
    private List<BluetoothDeviceType> list = new ArrayList<>();
    private String TAG = "DeviceMainFragment";

    private View searchImage, nonetwork;
    private WebView webview;

    /**
     * Sent to BluetoothService as the "obj" extra with every search or auto-connect request, and
     * passed to the bind-fail dialog.
     */
    private static int DEVICE_TYPE = 20;

    /**
     * Registering here and unregistering in onDestroy ties EventBus delivery to the fragment
     * instance, not to its view, so onEvent checks isAdded before touching views.
     */
    public DeviceMainFragment() {
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        homeViewModel =
                new ViewModelProvider(this).get(DeviceMainViewModel.class);
        viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.devicemainfragment, container, false);
        initView(viewDataBinding.getRoot());
        initData();
        // Pushes content below the area reserved by CurrentApp.notifySafeHeight.
        viewDataBinding.getRoot().setPadding(0, CurrentApp.notifySafeHeight, 0, 0);
        return viewDataBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Stops the tip rotation; otherwise handler keeps rescheduling itself every 2.5 s and
        // writing to a view that no longer exists.
        handler.removeMessages(0);
        // The receiver is registered only in initData's unbound branch, so the flag keeps
        // unregister from running when nothing was registered.
        if (isregsitbroadcast) {
            try {
                mContext.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView(View v) {
        upDownTextView = v.findViewById(R.id.textView4);
        titleText = v.findViewById(R.id.textView);

        v.findViewById(R.id.button1).setOnClickListener(this);//搜索
        v.findViewById(R.id.button2).setOnClickListener(this);//解绑
        v.findViewById(R.id.textView9).setOnClickListener(this);//产品说明
        v.findViewById(R.id.text2).setOnClickListener(this);

        devicelayout = v.findViewById(R.id.devicelayout);
        searchlayout = v.findViewById(R.id.searchlayout);
        devicelayout2 = v.findViewById(R.id.devicelayout2);
        nofindlayout = v.findViewById(R.id.nofindlayout);
        title_nofound = v.findViewById(R.id.title_nofound);
        title_finding = v.findViewById(R.id.title_finding);
        title_found = v.findViewById(R.id.title_found);
        pairText = v.findViewById(R.id.textView6);
        statusText = v.findViewById(R.id.statusText);
        webview = v.findViewById(R.id.web_view2);
        nonetwork =v.findViewById(R.id.nonetwork);

        searchImage = v.findViewById(R.id.imageview);

        WebSettings webSettings = webview.getSettings();

        // Enables DOM storage, file access and JavaScript for the help page, and serves it from
        // cache when a cached copy exists.
        webSettings.setDomStorageEnabled(true);
        //设置支持访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持js
        webSettings.setJavaScriptEnabled(true);

//        设置是否使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

//        不显示webview滚动条
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);

        //设置webview布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        //以兼容模式加载https和http混合资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, third-party cookies are allowed and mixed http/https content
            // loads in compatibility mode.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 添加js交互接口类，并起别名为 Android
        webview.addJavascriptInterface(new AndroidJavaScript(mContext), "Android");
        // Help page URL built from the template with a fixed short value of 1 and the app's
        // language code.
        String url = String.format(Constants.UrlGet.PersonalHelp, ((short) 1), AppUtil.getLanguage2(mContext));

        // 加载URL
        webview.loadUrl(url);

        // Parsed once so every navigation is compared against the scheme and host of the first
        // page.
        final Uri homeUri = Uri.parse(url);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links on the same scheme and host stay in the WebView (return false) and clear
                // any earlier offline view; any other link goes to an external ACTION_VIEW
                // handler, and returning true cancels loading it here. If no app can open the
                // link, the exception is printed and nothing opens.
                if (isSameSite(homeUri, url)) {
                    nonetwork.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                    return false;
                }
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Only a main-frame failure swaps in the offline view; failed sub-resources such as
            // images leave the page visible.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // 主页面加载出错时显示无网络页面
                if (request.isForMainFrame()) {
                    nonetwork.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                }
            };
        });

    }

    /**
     * Compares only scheme and host, ignoring case, port and path. Two URLs that differ only in
     * host letter case match; an http link against an https home does not. A home URI with no
     * scheme or host never matches.
     */
    private static boolean isSameSite(Uri home, String target) {
        if (home == null || target == null) {
            return false;
        }
        Uri uri = Uri.parse(target);
        return home.getScheme() != null && home.getHost() != null
                && home.getScheme().equalsIgnoreCase(uri.getScheme())
                && home.getHost().equalsIgnoreCase(uri.getHost());
    }

    /**
     * Shows exactly one content panel per state (search, found list, not found, or bound) and
     * toggles the matching title; pairText is visible only in the found state.
     */
    private void refresh(int type) {
        switch (type) {
            case TYPE_SEARCHING:
                title_finding.setVisibility(View.VISIBLE);
                title_found.setVisibility(View.GONE);
                title_nofound.setVisibility(View.GONE);

                devicelayout2.setVisibility(View.GONE);

                searchlayout.setVisibility(View.VISIBLE);
                devicelayout.setVisibility(View.GONE);
                nofindlayout.setVisibility(View.GONE);
                pairText.setVisibility(View.INVISIBLE);

                break;
            case TYPE_FINDDEVICE:

                title_found.setVisibility(View.VISIBLE);
                title_finding.setVisibility(View.GONE);
                title_nofound.setVisibility(View.GONE);

                searchlayout.setVisibility(View.GONE);
                devicelayout.setVisibility(View.VISIBLE);

                devicelayout2.setVisibility(View.GONE);
                nofindlayout.setVisibility(View.GONE);
                pairText.setVisibility(View.VISIBLE);

                break;
            case TYPE_NOFINDDEVICE:

                title_found.setVisibility(View.GONE);
                title_finding.setVisibility(View.GONE);
                title_nofound.setVisibility(View.VISIBLE);

                searchlayout.setVisibility(View.GONE);
                devicelayout.setVisibility(View.GONE);
                devicelayout2.setVisibility(View.GONE);
                nofindlayout.setVisibility(View.VISIBLE);
                pairText.setVisibility(View.INVISIBLE);
                break;
            case TYPE_BOUND:

                title_found.setVisibility(View.GONE);
                title_finding.setVisibility(View.GONE);
                title_nofound.setVisibility(View.GONE);

                devicelayout.setVisibility(View.GONE);
                searchlayout.setVisibility(View.GONE);

                nofindlayout.setVisibility(View.GONE);
                devicelayout2.setVisibility(View.VISIBLE);
                pairText.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void initData() {
        // A bound device goes straight to the bound panel. Otherwise the search state is shown and
        // the adapter-state receiver is registered so search can restart once Bluetooth turns on.
        if (SharedPreferences_device.getIsBindDevice(mContext)) {
            refresh(TYPE_BOUND);
        } else {
            refresh(TYPE_SEARCHING);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(broadcastReceiver, filter);
            isregsitbroadcast = true;
        }

        // Cleared first so a recreated view does not add the six tips twice.
        titleList.clear();
        titleList.add(getString(R.string.qjsbkjsj));
        titleList.add(getString(R.string.qqbsbdlcz));
        titleList.add(getString(R.string.qjlylqtlysb));
        titleList.add(getString(R.string.rsbbqtsjbdg));
        titleList.add(getString(R.string.rsbdlyzsdxm));
        titleList.add(getString(R.string.qqbsbyd));

        // Removing pending messages before the zero-delay send keeps only one rotation loop
        // running when the view is recreated.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 0);

        // The observer is tied to the view lifecycle and does nothing with the received value.
        LiveEventBus.getDefault("Event1", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(final String s) {

            }
        });
    }

    /**
     * Set only when the receiver is registered in initData, and read by onDestroyView.
     */
    boolean isregsitbroadcast = false;
    /**
     * Grows without reset; with six tips, message 7 sees index 6 and shows tip 0 again.
     */
    int index = 0;
    // 轮播提示文字，每2.5秒切换一次
    Handler handler = new Handler() {
        // Shows the current tip, then posts the next message in 2500 ms, so the loop runs until
        // onDestroyView removes message 0.
        @Override
        public void handleMessage(Message msg) {
            upDownTextView.setText(titleList.get(index % titleList.size()));
            index++;
            handler.sendEmptyMessageDelayed(0, 2500);
        }
    };

    /**
     * Receives the 500 ms delayed message from setUserVisibleHint and checks the bind flag again
     * when it fires, since binding may change during the delay.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (SharedPreferences_device.getIsBindDevice(mContext)) {
                refresh(TYPE_BOUND);
                startsync();
            } else {
                startSearch();
            }
        }
    };

    /**
     * Receives the string events from the Bluetooth side on the main thread; each branch matches
     * one exact string, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String s) {
        // Events can arrive after the fragment is detached, while it is still registered, so views
        // and getString are used only while it is added.
        if (!isAdded()) return;
        if (s.equals("YS20result.device")) {
            Log.i(TAG, "RESULT_SEARCH_DEVICE");
            // Copies the shared device list so later changes to CurrentApp.deviceList do not
            // change the rows until the next event.
            if (CurrentApp.deviceList.size() > 0) {
                list.clear();
                list.addAll(CurrentApp.deviceList);
                if (list.size() > 0) {
                    refresh(TYPE_FINDDEVICE);
                    notifyList();
                }
            }
        } else if (s.equals("YS20result.device.stop2")) {
            // The not-found panel appears only if the search stopped with nothing found; otherwise
            // the found list stays.
            if (CurrentApp.deviceList.size() == 0) {
                refresh(TYPE_NOFINDDEVICE);
            }
        } else if (s.equals("YS20bluetoothoffo")) {
            statusText.setText(R.string.wlj);

        } else if (s.equals("YS20broadcase.disconnection")) {
            statusText.setText(R.string.wlj);

        } else if (s.equals("YS20connectcomplete")) {
            // Closes the waiting dialog opened when a device row was tapped.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // 绑定成功
            MessgeTextDialog messgeTextDialog = new MessgeTextDialog.Builder(mContext)
                    .setText(R.string.bdcg).builder();
            messgeTextDialog.show();
            if (messgeTextDialog != null && messgeTextDialog.isShowing()) {
                messgeTextDialog.dismiss();
            }

            // Switches to the bound panel and marks the device as connected.
            refresh(TYPE_BOUND);
            statusText.setText(R.string.ylj);

            //发送主页事件
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // MainEvent(0) is posted from a new zero-delay message, so it goes out after
                    // this event handler has returned.
                    EventBus.getDefault().post(new MainEvent(0));
                }
            }.sendEmptyMessageDelayed(1, 0);

            // Shows a notice dialog. On devices whose brand is Redmi or Xiaomi (compared in lower
            // case), it also opens the settings page reached through PowerUtils.goXiaomiSetting.
            new WhiterCloseDialog.Build(mContext).setTitle_text(R.string.tbsm).setContent_text(R.string.zsycpskqhlqjcapp).show();

            String name = Build.BRAND;
            if (TextUtils.equals(name.toLowerCase(), "redmi")
                    || TextUtils.equals(name.toLowerCase(), "xiaomi")) {
                PowerUtils.goXiaomiSetting(mContext);
            }

        } else if (s.equals("YS20connection.success")) {
            statusText.setText(R.string.ylj);

            // On Android M and later, asks to be exempted from battery optimization if the app is
            // not already exempt; any exception is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    //检测是否处于忽略电池优化
                    if (!PowerUtils.isIgnoringBatteryOptimizations(mContext)) {
                        //申请访问忽略电池优化的名单
                        PowerUtils.startIgnoreBattery(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }else if (s.equals("YS20connect.fial")){
            // Bind failure: the waiting dialog closes and a single fail dialog, created the first
            // time it is needed, is shown.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (failDialog == null){
                failDialog = new WiterBindFailDialog(mContext);
                failDialog.setType(DEVICE_TYPE);
                // Closing the fail dialog always starts a new search, so each failure leads to
                // another attempt once the user dismisses it.
                failDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        startSearch();
                    }
                });
            }
            // Guards against showing the same dialog twice; an exception thrown by show is
            // ignored.
            if (!failDialog.isShowing()) {
                try {
                    failDialog.show();
                }catch (Exception e){
                }

            }

        }else if (s.equals("YS20connect.fial2")){
            // This failure only closes the waiting dialog and keeps the current panel.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
    /**
     * Counts taps on text2; after more than ten taps, device rows also show MAC address and RSSI.
     */
    int count =0;
    /**
     * Rebuilds the device rows from list each time, removing old rows first so none are
     * duplicated. Each row's button sends its device to BluetoothService to connect.
     */
    private void notifyList() {
        devicelayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            BluetoothDeviceType d = list.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.selectdeviceitem, null);
            TextView textView = view.findViewById(R.id.name);
            if (count>10){
                textView.setText(d.getBluetoothDevice().getName()+" mac="+d.getBluetoothDevice().getAddress()+" RSSI="+d.getRssi());
            }else {
                textView.setText(d.getBluetoothDevice().getName());
            }
            ImageView go = view.findViewById(R.id.imageView);
            go.setImageResource(R.drawable.bottomearch);
            go.setClickable(true);
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One waiting dialog is shared by all rows and shown only if not already
                    // visible; onEvent closes it when a connect result arrives.
                    if (dialog == null){
                        dialog = new WaitingDialog.Builder(mContext).setText(R.string.bdz).builder();
                    }
                    if (!dialog.isShowing()){
                        dialog.show();
                    }

                    // The connect request carries the chosen device as the "device" extra. It is
                    // started as a foreground service on Android O and later, and as a normal
                    // service before that.
                    Intent intent2 = new Intent(mContext, BluetoothService.class);
                    intent2.setAction("YS20broadcase.conn.device");
                    intent2.putExtra("device", d);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mContext.startForegroundService(intent2);
                    } else {
                        mContext.startService(intent2);
                    }
                }
            });
            devicelayout.addView(view);

        }
    }

    /**
     * Each time the page becomes visible, the bound state is refreshed. When bound, the connection
     * label follows BluetoothService.isConnDevice and auto-connect starts; when not bound, search
     * is scheduled 500 ms later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (SharedPreferences_device.getIsBindDevice(mContext)) {
                refresh(TYPE_BOUND);
                if (BluetoothService.isConnDevice()) {
                    statusText.setText(R.string.ylj);
                } else {
                    statusText.setText(R.string.wlj);
                }
                startsync();
            } else {
                // Clearing a pending message first means repeated visibility changes within 500 ms
                // start only one search.
                handler1.removeMessages(0);
                handler1.sendEmptyMessageDelayed(0, 500);
            }
        }
    }

    /**
     * When PermissionUtil.initBluetooth returns true, it starts the spinner, shows the search
     * state and asks BluetoothService to search for DEVICE_TYPE devices. Otherwise it shows the
     * not-found panel and opens the permission screen.
     */
    private void startSearch() {
        if (PermissionUtil.initBluetooth(mContext)) {

            playSearchAnimation(searchImage);
            refresh(TYPE_SEARCHING);
            Intent i3 = new Intent(mContext, BluetoothService.class);
            i3.putExtra("obj",DEVICE_TYPE);
            i3.setAction("YS20broadcase.action.search.device");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startService(i3);
            } else {
                mContext.startService(i3);
            }
        } else {
            refresh(TYPE_NOFINDDEVICE);
            PermissionUtil.startPermissionActivity(mContext);

        }
    }

    /**
     * Like startSearch but asks BluetoothService to auto-connect the bound device, and leaves the
     * current panel unchanged.
     */
    private void startsync() {

        if (PermissionUtil.initBluetooth(mContext)) {

            playSearchAnimation(searchImage);
            Intent i3 = new Intent(mContext, BluetoothService.class);
            i3.putExtra("obj",DEVICE_TYPE);
            i3.setAction("YS20broadcase.conn.auto.device");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startService(i3);
            } else {
                mContext.startService(i3);
            }
        } else {
            PermissionUtil.startPermissionActivity(mContext);
        }
    }

    /**
     * Waiting dialog created lazily by the first device-row tap and reused afterwards.
     */
    WaitingDialog dialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                startSearch();
                break;
            case R.id.button2:
                // Unbinding is offered only when a device is bound, and only takes effect after
                // the user confirms in the dialog.
                if (SharedPreferences_device.getIsBindDevice(mContext)) {
                    new Alterdialog(mContext).setListener(new Alterdialog.OnClickListener() {
                        @Override
                        public void onLeftClick(Alterdialog dialog, View view) {
                            // Returns the screen to the search state and deletes the stored device
                            // for bind type 30 or 40; for any other type no stored device is
                            // deleted here.
                            refresh(TYPE_SEARCHING);
                            int type = SharedPreferences_device.getBindDeviceType(mContext);
                            switch (type) {
                                case 30:
                                    SharedPreferences_YS20.deletBluetoothDevice(mContext);
                                    break;
                                case 40:
                                    SharedPreferences_YS21.deletBluetoothDevice(mContext);
                                    break;
                            }

                            // Announces the removal both on EventBus and as a system broadcast,
                            // then posts a refresh of the Bluetooth state.
                            EventBus.getDefault().post("YS20broadcase.remove.device");
                            mContext.sendBroadcast(new Intent("YS20broadcase.remove.device"));

                            EventBus.getDefault().post("YS20refreshblestate");

                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Alterdialog dialog, View view) {
                            dialog.dismiss();
                        }

                    }).show();
                }
                break;
            case R.id.text2:
                // The eleventh tap and every tap after it re-render the rows with MAC and RSSI
                // shown.
                count++;
                if(count>10)
                notifyList();
                break;
            case R.id.textView9://产品说明
                // Opens DeviceWebActivty, passing the formatted description URL in the "obj" extra
                // that activity loads.
                Intent intent = new Intent(mContext, DeviceWebActivty.class);
                intent.putExtra("obj", String.format(Constants.UrlPost.APP_Description, ((short) 1), AppUtil.getLanguage2(mContext)));
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Spins the view indefinitely, with one linear 1500 ms cycle per turn; each call replaces any
     * animation already running on the view.
     */
    public void playSearchAnimation(final View view) {
        CircleAnimation rotate = new CircleAnimation(100);
        rotate.setDuration(1500);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        view.startAnimation(rotate);
    }

    /**
     * Reacts only to Bluetooth adapter state changes: on STATE_ON it resumes auto-connect if a
     * device is bound, or searches otherwise. Every other state, including a missing extra that
     * reads as 0, is ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;

                        case BluetoothAdapter.STATE_ON:
                            if (SharedPreferences_device.getIsBindDevice(mContext)) {
                                startsync();
                            } else {
                                startSearch();
                            }
                            break;

                    }
                    break;
            }

        }
    };

    /**
     * Created on the first bind failure and reused; its dismiss listener restarts search.
     */
    WiterBindFailDialog failDialog;

}
