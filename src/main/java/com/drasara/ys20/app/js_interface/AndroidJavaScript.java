/*
 * Bridges a WebView page to native code. The JavaScript-callable method opens DeviceWebActivty and
 * passes along the string the page sends. A second helper reports whether a package is installed
 * by asking PackageManager for that package's application info.
 */
package com.drasara.ys20.app.js_interface;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.drasara.ys20.app.device.ui.DeviceWebActivty;

public class AndroidJavaScript {//与js交互接口

    Context mContext;
    public AndroidJavaScript(Context context) {
        mContext = context;
    }

    //js调用
    @JavascriptInterface
    public void jsToOcForAds(String value){
        // The page's value reaches DeviceWebActivty unchanged as the "obj" string extra.
        Intent intent = new Intent(mContext, DeviceWebActivty.class);
        intent.putExtra("obj",value);
        mContext.startActivity(intent);
    }

    /**
     * 检查浏览器是否安装
     * @param packagename 包名
     * @return false未安装  true已安装
     */
    public boolean checkBrowser(String packagename){
        // Null or blank package names are treated as not installed, without querying
        // PackageManager.
        if (packagename==null || "".equals(packagename))
            return false;
        try {
            // The result comes only from whether this lookup throws NameNotFoundException; the
            // returned ApplicationInfo is discarded.
            mContext.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



}
