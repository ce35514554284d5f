/*
 * Base activity for screens that extend it. onCreate sets the system UI flags and a StrictMode
 * thread policy, registers the activity with the shared CurrentApp object, and fills CurrentApp's
 * static screen measurements. setContentView(int) inflates the layout itself and wraps it in a
 * TitleBar whose four button clicks go to overridable no-op hooks; only then does it hand the view
 * to the framework. The title helpers all forward to that TitleBar, so they work only after
 * setContentView(int) has run. Network results reaching setData show a toast for two result codes,
 * and code 0 also calls AppUtil.startLoginActivity.
 */
package com.drasara.ys20.app;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.drasara.frame.net.NetWorkAppCompatActivity;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.R;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.view.MyToast;


/**
 * Activity基础类(V7)
 */

public abstract class BaseAppCompatActivity extends NetWorkAppCompatActivity {

    /**
     * Assigned only in setContentView(int). Every title helper and setStatusBar dereferences it,
     * so calling them before that throws NullPointerException.
     */
    private TitleBar title;

    protected CurrentApp app;

    protected final int NULL = -1;
    /**
     * Holds the view inflated in setContentView(int), which is shared by TitleBar and the
     * framework. It is null until that call.
     */
    protected View rootView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // On API 23 and later, the light-status-bar flag draws dark status icons, and
            // LAYOUT_FULLSCREEN lets the content extend under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // The policy only logs disk reads, disk writes and network access made on this thread.
        // penaltyLog writes to logcat and does not crash the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());

        // obtainApp is called only while app is still null. If it returns null, the activity is
        // simply not registered.
        if (app == null) {
            app = CurrentApp.obtainApp(this);
        }
        if (app != null) {
            app.addActivity(this);
        }
        initCurrapp();
    }

    protected void initCurrapp() {
        // The measurements live in static CurrentApp fields, so the first activity to get here
        // computes them for the whole process. They are computed again on each create only while
        // one of the three checked values is still 0, for example when no status_bar_height
        // resource exists and getStatusBarHeight returns 0.
        if (CurrentApp.device_h==0||CurrentApp.notifySafeHeight==0||CurrentApp.notifyHeight==0){
            DisplayMetrics outMetrics = new DisplayMetrics();
            // getRealMetrics reports the full panel including the system bars. Density and dpi
            // come from the resource display metrics read on the next line instead.
            getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            CurrentApp.device_w = outMetrics.widthPixels;
            CurrentApp.device_h = outMetrics.heightPixels;
            CurrentApp.density = dm.density;
            CurrentApp.device_h_dips = dm.ydpi;
            CurrentApp.device_w_dips = dm.xdpi;
            // notifyHeight and notifySafeHeight both receive the same status bar height.
            CurrentApp.notifyHeight = CurrentApp.notifySafeHeight = getStatusBarHeight();
            CurrentApp.nativeHeight = getNativegHeight();
            // The usable height excludes both bars. For example, a 2400 px panel with an 80 px
            // status bar and a 130 px navigation bar gives 2400 − 80 − 130 = 2190 for both
            // windowHeight and viewHeight.
            CurrentApp.windowHeight = CurrentApp.device_h - CurrentApp.notifyHeight - CurrentApp.nativeHeight;
            CurrentApp.viewHeight = CurrentApp.device_h - CurrentApp.notifyHeight - CurrentApp.nativeHeight;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with a null parent, so layout_ attributes on its root tag are not
        // applied; setContentView(View) then makes it fill the window.
        rootView = LayoutInflater.from(mContext).inflate(layoutResID, null);
        // Each TitleBar click is forwarded to the matching hook on this activity. Subclasses react
        // by overriding onLeftBtnOnClick and the other hooks rather than by registering listeners.
        title = new TitleBar(mContext,rootView, new TitleBtnOnClickListener() {
            @Override
            public void onRightBtnOnClick(View v) {
                BaseAppCompatActivity.this.onRightBtnOnClick(v);
            }

            @Override
            public void onRightBtnOnClick1(View v) {
                BaseAppCompatActivity.this.onRightBtnOnClick1(v);
            }

            @Override
            public void onLeftBtnOnClick(View v) {
                BaseAppCompatActivity.this.onLeftBtnOnClick(v);
            }

            @Override
            public void onContentBtnOnClick(View v) {
                BaseAppCompatActivity.this.onContentBtnOnClick(v);
            }

        });
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // On API 19 and later, the translucent status flag lets the status bar overlay the
            // content.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The already inflated rootView is passed instead of the resource id, so the framework
        // shows the same instance that TitleBar holds.
        super.setContentView(rootView);
    }

    /**
     * 点击左侧哪一个
     *
     * @param v
     */
    protected void onLeftBtnOnClick(View v) {
    }

    ;

    /**
     * 点击中间那一个
     *
     * @param v
     */
    public void onContentBtnOnClick(View v) {
    }

    ;

    /**
     * 点击右侧哪一个
     *
     * @param v
     */
    protected void onRightBtnOnClick(View v) {
    }

    ;

    /**
     * 点击右侧哪2一个
     *
     * @param v
     */
    protected void onRightBtnOnClick1(View v) {
    }

    ;

    /**
     * 标题的文字，图标
     *
     * @param rdlb
     * 左图标
     * @param rslb
     * 左字符资源ID
     * @param rstb
     * 中间字符资源ID
     * @param rdtb
     * 中间图标
     * @param rdr
     * 右图标
     * @param rsr
     * 右字符资源ID
     */
    protected void setTitle(int rdlb, int rslb, int rstb, int rdtb, int rdr, int rsr, int rdrl, int rsrl) {
        // Forwards all eight ids to TitleBar unchanged. TitleBar decides how each slot uses its
        // id.
        title.setTitle(rdlb, rslb, rstb, rdtb, rdr, rsr, rdrl, rsrl);
    }

    protected void setTitle(int rdlb, int rslb, String rstb, int rdtb, int rdr, int rsr, int rdrl, int rsrl) {
        // Same as the int overload, but the middle text is given as a literal string.
        title.setTitle(rdlb, rslb, rstb, rdtb, rdr, rsr, rdrl, rsrl);
    }

    /**
     * 只显示标题字符
     * @param rstb
     */
    protected void setTitleContent(int rstb) {
        title.setTitleContent(rstb);
    }

    /**
     * 只显示标题字符和返回按钮
     * @param rstb
     */
    protected void setTitleContentBack(int rstb) {
        title.setTitleContentBack(rstb);
    }

    /**
     * 只显示标题旁边的返回按钮
     */
    protected void setTitleBack(){title.setTitleBack();}

    /**
     * 不显示头部
     */
    protected void setGoneTile() {
        title.setGoneTile();
    }

    /**
     * 显示头部
     */
    protected void setVisibleTile() {title.setVisibleTile();}



    /**
     * Unchecked generic cast of findViewById. A wrong target type surfaces as a ClassCastException
     * at the caller's assignment, not inside this method.
     */
    protected <T> T f(int id) {
        return (T) findViewById(id);
    }

    /**
     * Same lookup, but searched inside the given view instead of the activity's content.
     */
    protected <T> T f(View roorView, int id) {
        return (T) roorView.findViewById(id);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call that onCreate made on the same app instance.
        app.removeActivity(this);
    }

    protected void showText(String text) {
        MyToast.makeText(BaseAppCompatActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showText(int text) {
        MyToast.makeText(BaseAppCompatActivity.this, getResources().getString(text), Toast.LENGTH_SHORT).show();
    }


    protected void showGuid(int res){

    }

    @Override
    public void setData(final ResultData data) {
          // Only two result codes are handled. NOTCONNECTED shows R.string.wljzsb. Code 0 shows
          // R.string.keybd and then calls AppUtil.startLoginActivity. Any other code is ignored
          // here.
          if (data.getRecode() == ResultData.NOTCONNECTED) {
              showText(getString(R.string.wljzsb));
        } else if (data.getRecode() == 0) {
            showText(R.string.keybd);
           AppUtil.startLoginActivity(mContext);

        }

    }

    /**
     * 状态栏
     * @param isStatusBarTinit 是否设置状态栏
     */
    protected void setStatusBar(boolean isStatusBarTinit){
        // Passes the flag straight to TitleBar, so it needs setContentView(int) to have run first.
        title.setStatusBar(isStatusBarTinit);
    }
    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimen by name. A resource id of 0 means the resource is absent,
        // and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取 虚拟按键的高度
     * @return
     */
    public int getNativegHeight() {
        int result = 0;
        // The height is read only when TitleBar reports a navigation bar; otherwise the result
        // stays 0.
        if (checkDeviceHasNavigationBar()) {
            int statusBarHeightResourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = getResources().getDimensionPixelSize(statusBarHeightResourceId);
        }
        return result;
    }
    public boolean checkDeviceHasNavigationBar() {
        // Delegates to TitleBar's static check, passing this activity.
        return TitleBar.checkDeviceHasNavigationBar(this);
    }

}
