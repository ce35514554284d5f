/*
 * Concrete binding for monitor_main_fragment. A static table gives 24 view ids a slot each,
 * mapBindings fills a 25-slot array from the root, and the constructor hands the slots to
 * MonitorMainFragmentBinding's fields. The root LinearLayout sits in slot 0 and is kept privately.
 * The binding has no expressions, so its dirty flag only tracks whether a bind pass is due. A
 * model set through setVariable or setMonitor is only stored.
 */
package com.drasara.ys20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;

public class MonitorMainFragmentBindingImpl extends MonitorMainFragmentBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 24 are unique, and 24 plus the root in slot 0 gives the array length of 25
        // used below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.relativelayout, 2);
        sViewsWithIds.put(R.id.jcsctext, 3);
        sViewsWithIds.put(R.id.powertext, 4);
        sViewsWithIds.put(R.id.timeText, 5);
        sViewsWithIds.put(R.id.posture, 6);
        sViewsWithIds.put(R.id.linearLayout6, 7);
        sViewsWithIds.put(R.id.hxjclable, 8);
        sViewsWithIds.put(R.id.hxplText, 9);
        sViewsWithIds.put(R.id.cifen, 10);
        sViewsWithIds.put(R.id.monitorview1, 11);
        sViewsWithIds.put(R.id.hsjcbottom2, 12);
        sViewsWithIds.put(R.id.linearLayout7, 13);
        sViewsWithIds.put(R.id.linearLayout, 14);
        sViewsWithIds.put(R.id.ysdtqText, 15);
        sViewsWithIds.put(R.id.dhcslable, 16);
        sViewsWithIds.put(R.id.yshxztText, 17);
        sViewsWithIds.put(R.id.linearLayout5, 18);
        sViewsWithIds.put(R.id.hsjclable, 19);
        sViewsWithIds.put(R.id.score, 20);
        sViewsWithIds.put(R.id.dhcsci, 21);
        sViewsWithIds.put(R.id.monitorview2, 22);
        sViewsWithIds.put(R.id.hsjcbottom, 23);
        sViewsWithIds.put(R.id.guideline, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MonitorMainFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 must be at least one more than the highest slot in sViewsWithIds, or mapBindings has
        // no room for slot 24 (guideline).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private MonitorMainFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches MonitorMainFragmentBinding's alphabetical parameters, not the slots:
        // cifen is slot 10 and comes first, and container is slot 1 and comes second.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (com.drasara.ys20.view.BreathMonitorView) bindings[11]
            , (com.drasara.ys20.view.SnoreMonitorView) bindings[22]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            );
        // The root in slot 0 has its inflation tag cleared before setRootTag attaches this binding
        // to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag and requests the first pass only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a pass is due. 0x2 is the single bit this class sets.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only variable id 4 and casts it to MonitorMainViewModel. A value of another type
        // with that id fails the cast.
        if (4 == variableId) {
            setMonitor((com.drasara.ys20.app.monitor.MonitorMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMonitor(@Nullable com.drasara.ys20.app.monitor.MonitorMainViewModel Monitor) {
        // Assigns the inherited mMonitor field and schedules no rebind.
        this.mMonitor = Monitor;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing observable is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, and it makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
