/*
 * Uploads the device's last known coordinates, together with app and device details, to a
 * user-info endpoint. systemLoaction walks the enabled location providers in the order the
 * platform returns them and takes the first one that has a cached fix. It then sends one
 * background request through NetRequest, with this object as the callback, and setData logs the
 * server's result code. Nothing is sent when no provider has a cached fix or when CurrentApp.user
 * is null.
 */
package com.drasara.ys20.loacation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import com.drasara.frame.Utils.ThreadMode;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.Constants;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.entity.UserInforAttach;
import com.drasara.ys20.utils.AppUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own network callback, so the request's outcome comes back to setData or setDataCatch
 * on this instance.
 */
public class LocationSystem implements NetResponseImpl {
    private Context context;
    private static final String TAG="LocationSystem";
    public LocationSystem(Context context) {
        this.context=context;
    }
    /**
     * Reads cached fixes only and never asks for a fresh location, so a device that has no prior
     * fix uploads nothing.
     */
    public void systemLoaction()
    {
        LocationManager locationManager = (LocationManager)context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        for(String provider:providers){
            // getLastKnownLocation needs location permission at runtime and throws
            // SecurityException without it.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("language","" +  AppUtil.getLanguage2(context));
            params.put("clientType","1");
            params.put("appversions", UserInforAttach.getAppversions(context));
            params.put("phoneBrands", Build.BRAND);
            params.put("phoneModel", Build.MODEL);
            params.put("systemVersion", Build.VERSION.RELEASE);
            params.put("latitude", "" + location.getLatitude());
            params.put("longitude", "" + location.getLongitude());
            // location, country and city go out as empty strings, so only latitude and longitude
            // say where the device is.
            params.put("location", "");
            params.put("country", "");
            params.put("city", "");
            // The request is built and sent only when a user object exists; the break below runs
            // either way.
            if (CurrentApp.user != null)
                new NetRequest.Builder(context)
                        .setUrl(Constants.UrlPost.URL_USERINFOR_ATTACH)
                        .setParment(params)
                        .setThread(ThreadMode.BACKGROUND)
                        .setNetResponseImpl(LocationSystem.this)
                        .setCla(String.class)
                        .build().request();
            // Stops after the first provider with a fix, whether or not a request went out, so
            // each call makes at most one upload.
            break;
        }

    }


    @Override
    public void setData(ResultData responseData) {
        Log.i(TAG,"位置信息上传状态 Recode="+responseData.getRecode());
    }

    /**
     * Failures are ignored here, so a failed upload leaves no trace beyond what NetRequest itself
     * does.
     */
    @Override
    public void setDataCatch(ResultData responseData) {

    }
}
