/*
 * Base Fragment whose subclasses override setData and setDataCatch to get upload results. Each
 * helper registers the fragment itself with a new NetUpload, so callbacks arrive on whatever
 * thread NetUpload uses, with no hop to the UI thread. mContext is set only in onAttach, so the
 * helpers need the fragment to be attached first.
 */
package com.drasara.frame.net;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetWorkFragment extends Fragment implements NetResponseImpl {
    protected Context mContext;
    private static final int SETDATE = 1;
    private static final int SETDATECATCH = 2;


    @Override
    public void onAttach(Activity activity) {
        // This is the Activity overload of onAttach; mContext stays null until it runs.
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setData(ResultData obj) {

    }

    @Override
    public void setDataCatch(ResultData obj) {
    }

    protected void uploadFile(final String url, final Class cla, String imagePaths, Object callbacks,String key) {
        NetUpload nr = new NetUpload(mContext, this);
        nr.uploadFile(url, cla, imagePaths, callbacks, key);
    }

    /**
     * Runs uploadFile on a fresh single-thread executor. Calling shutdown() right after execute
     * lets the queued task finish and then ends the thread. Exceptions are printed, not reported
     * to setData.
     */
    protected void uploadFile1(final String url, final Class cla, final String imagePaths, final Object callbacks,final String key) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadFile(url, cla, imagePaths, callbacks, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        executorService.shutdown();
    }

    protected void uploadFiles(final String url, final Class cla, String[] imagePaths, Object[] callbacks, String key) {
        NetUpload nr = new NetUpload(mContext, this);
        nr.uploadFiles(url, cla, imagePaths, callbacks, key);
    }

    protected void uploadImage(final String url, final Class cla, String[] imagePath, Object[] callbacks, String key) {
        NetUpload nr = new NetUpload(mContext, this);
        nr.uploadImages(url, cla, imagePath, callbacks, key);
    }
}
