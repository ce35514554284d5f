/*
 * Carries a page index, and optionally the current and target fragments plus a back flag, as an
 * EventBus event; Main2Activity's subscriber reads only the index and moves its pager to that
 * page. Each constructor sets only its own arguments, so fields it omits stay null or false.
 */
package com.drasara.ys20.app.main;

import com.drasara.ys20.app.BaseFragment;

public class MainEvent {
    /**
     * The four constants 0 to 3 match the page positions Main2Activity fills in its fragment list
     * and its tab buttons.
     */
    public static final int JC=0;
    public static final int BG=1;
    public static final int SB=2;
    public static final int ME=3;
    private int index;
    private BaseFragment currentfragment;
    private BaseFragment fragment;
    /**
     * Stays false unless the three-argument constructor with isBack or setBack sets it.
     */
    private boolean isBack;
    public MainEvent(BaseFragment currentfragment,int index,BaseFragment fragment) {
        this.index=index;
        this.currentfragment=currentfragment;
        this.fragment=fragment;
    }
    public MainEvent(int index,BaseFragment fragment) {
        this.index=index;
        this.fragment=fragment;
    }

    public MainEvent(int index,BaseFragment fragment,boolean isBack) {
        this.index=index;
        this.fragment=fragment;
        this.isBack=isBack;
    }
    public MainEvent(int index) {
        this.index=index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public BaseFragment getCurrentfragment() {
        return currentfragment;
    }

    public void setCurrentfragment(BaseFragment currentfragment) {
        this.currentfragment = currentfragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }
}
