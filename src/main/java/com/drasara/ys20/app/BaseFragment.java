/*
 * Base fragment that mirrors the activity base. It builds a TitleBar in onCreateView, routes the
 * four button clicks to overridable no-op hooks, and forwards the title helpers to that TitleBar.
 * Network results reaching setData are handled only while the fragment is attached, and on the UI
 * thread: code NOTCONNECTED shows a toast, and code 0 shows a toast and calls
 * AppUtil.startLoginActivity. finish() hands the back press to the host activity, and
 * onBackPressed returns true to FragmentBackHandler callers.
 */
package com.drasara.ys20.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drasara.frame.net.NetWorkFragment;
import com.drasara.frame.net.ResultData;
import com.drasara.ys20.R;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.view.MyToast;

/**
 * Fragment基类
 */
public class BaseFragment extends NetWorkFragment implements FragmentBackHandler {

    /**
     * Assigned in onCreateView. The title helpers and getStatusBarHeight need that method to have
     * run first.
     */
    private TitleBar title;
    private Displayimpl mdimpl;
    public static String FRAGMENT_TAG = "";
    protected View rootView;

    protected final int NULL = -1;

    /**
     * A plain field filled by setBundle. Nothing here writes it to saved state, so it is null
     * again in a fragment recreated by the system.
     */
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // TitleBar receives rootView as it stands at this moment, which is null unless a subclass
        // assigned it before calling super. The view actually returned comes from
        // super.onCreateView.
        title = new TitleBar(mContext,rootView, new TitleBtnOnClickListener() {
            @Override
            public void onRightBtnOnClick(View v) {
                BaseFragment.this.onRightBtnOnClick(v);
            }

            @Override
            public void onRightBtnOnClick1(View v) {
                BaseFragment.this.onRightBtnOnClick1(v);
            }

            @Override
            public void onLeftBtnOnClick(View v) {
                BaseFragment.this.onLeftBtnOnClick(v);
            }

            @Override
            public void onContentBtnOnClick(View v) {
                BaseFragment.this.onContentBtnOnClick(v);
            }

        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public void onLeftBtnOnClick(View v) {
    }

    ;

    public void onContentBtnOnClick(View v) {
    }

    ;

    public void onRightBtnOnClick(View v) {
    }

    ;

    public void onRightBtnOnClick1(View v) {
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
        // Forwards all eight ids to TitleBar unchanged, like the activity version.
        title.setTitle(rdlb, rslb, rstb, rdtb, rdr, rsr, rdrl, rsrl);
    }

    protected void setTitle(int rdlb, int rslb, String rstb, int rdtb, int rdr, int rsr, int rdrl, int rsrl) {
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

    protected void showGuid(int res){

    }

    @Override
    public void setData(ResultData data) {
        // isAdded guards getActivity(), which returns null once the fragment is detached. Results
        // that arrive for a detached fragment are dropped.
        if (isAdded()){
            // runOnUiThread makes the toast and the login start run on the main thread, whichever
            // thread delivered the result.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Handles the same two codes as the activity base; any other code is ignored.
                    if (data.getRecode() == ResultData.NOTCONNECTED) {
                        showText(getString(R.string.wljzsb));
                    } else if (data.getRecode() == 0) {
                        showText(R.string.keybd);
                        AppUtil.startLoginActivity(mContext);
                    }
                }
            });
        }

    }

    @Override
    public void setDataCatch(ResultData data) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void showText(String text) {
        MyToast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    protected void showText(int text) {
        MyToast.makeText(mContext, getString(text), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected <T> T f(View roorView, int id) {
        return (T) roorView.findViewById(id);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    protected void finish() {
        ((Activity) mContext).onBackPressed();
    }

    public int getStatusBarHeight() {
        // Reads the height from TitleBar, so onCreateView must have run first.
        return title.getStatusBarHeight();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true in every case.
        return true;
    }
}
