/*
 * Gets one device position through the AMap location SDK and posts it, with device and app
 * details, to the user-info attach endpoint. The constructor builds and configures the client, and
 * startLocation must be called afterward to request the fix. The listener then builds the request
 * parameters and sends them through NetRequest, with this object as the response handler. setData
 * logs the returned code, and setDataCatch takes no action.
 */
package com.drasara.ys20.loacation;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.entity.UserInforAttach;
import com.drasara.ys20.utils.AppUtil;

import java.util.HashMap;

public class Location implements NetResponseImpl {
    private static final String TAG = "Location";
    private Context context;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Latitude and longitude become empty strings when the callback location is null or its error
     * code is nonzero, so the device and app fields are still sent. The request is made only while
     * CurrentApp.user is set; otherwise the position is discarded.
     */
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("language", "" + AppUtil.getLanguage2(context));
            params.put("clientType", "1");
            params.put("appversions", UserInforAttach.getAppversions(context));
            params.put("phoneBrands", android.os.Build.BRAND);
            params.put("phoneModel", android.os.Build.MODEL);
            params.put("systemVersion", Build.VERSION.RELEASE);
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    params.put("latitude", "" + aMapLocation.getLatitude());
                    params.put("longitude", "" + aMapLocation.getLongitude());
                    //可在其中解析amapLocation获取相应内容。
                    Log.i(TAG, aMapLocation.getAddress());
                } else {
                    params.put("latitude", "");
                    params.put("longitude", "");
                }
            } else {
                params.put("latitude", "");
                params.put("longitude", "");
            }
            if (CurrentApp.user != null) {
                new NetRequest.Builder(context).setUrl(Constants.UrlPost.URL_USERINFOR_ATTACH).setParment(params)
                        .setNetResponseImpl(Location.this).setCla(String.class).build().request();
            }
        }
    };

    public Location(Context context) {
        this.context = context;
        init();
    }

    public void startLocation() {
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 初始化定位
     */
    private void init() {
        //初始化client
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);

        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//设置低功耗定位模式
        mLocationOption.setOnceLocation(true);//设置单次定位
        mLocationOption.setOnceLocationLatest(true);
        // The options must be applied to the client before startLocation so that the single
        // low-power fix uses them.
        mLocationClient.setLocationOption(mLocationOption);
    }

    @Override
    public void setData(ResultData result) {
        // Only logs the server's Recode; nothing else in this class uses the upload result.
        Log.i(TAG, "位置信息上传状态 Recode=" + result.getRecode());
    }

    @Override
    public void setDataCatch(ResultData result) {

    }
}
