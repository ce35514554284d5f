/*
 * Binds the layout whose root is a LinearLayout to its views by array slot. The static table gives
 * 35 view ids a slot each, and the constructor lets mapBindings walk the root and fill a 36-slot
 * array. The constructor then passes those slots, in the superclass's parameter order, to the
 * typed fields. No binding expressions are evaluated, so the dirty-flag methods only record and
 * clear a pending pass. A monitor view model set through setVariable or setMonitor is only stored.
 */
package com.drasara.ys20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;

public class MonitorMainFragment1BindingImpl extends MonitorMainFragment1Binding {

    /**
     * No included layouts, so mapBindings gets null here and resolves only the ids in
     * sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each put maps a view id to its slot in the bindings array. Every slot must stay below
        // the 36 passed to mapBindings, and slot 0 is kept for the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.relativelayout, 2);
        sViewsWithIds.put(R.id.jcsctext, 3);
        sViewsWithIds.put(R.id.powertext, 4);
        sViewsWithIds.put(R.id.timeText, 5);
        sViewsWithIds.put(R.id.linearLayout5, 6);
        sViewsWithIds.put(R.id.hxjclable, 7);
        sViewsWithIds.put(R.id.monitorview1, 8);
        sViewsWithIds.put(R.id.linearLayout6, 9);
        sViewsWithIds.put(R.id.hsjclable, 10);
        sViewsWithIds.put(R.id.monitorview2, 11);
        sViewsWithIds.put(R.id.linearLayout7, 12);
        sViewsWithIds.put(R.id.linearLayout, 13);
        sViewsWithIds.put(R.id.score, 14);
        sViewsWithIds.put(R.id.dhcslable, 15);
        sViewsWithIds.put(R.id.posture, 16);
        sViewsWithIds.put(R.id.ssszlable, 17);
        sViewsWithIds.put(R.id.view2, 18);
        sViewsWithIds.put(R.id.linearLayout2, 19);
        sViewsWithIds.put(R.id.hxpllable, 20);
        sViewsWithIds.put(R.id.hxplText, 21);
        sViewsWithIds.put(R.id.zcz, 22);
        sViewsWithIds.put(R.id.view3, 23);
        sViewsWithIds.put(R.id.linearLayout3, 24);
        sViewsWithIds.put(R.id.ysdtqlable, 25);
        sViewsWithIds.put(R.id.ysdtqText, 26);
        sViewsWithIds.put(R.id.zgscText, 27);
        sViewsWithIds.put(R.id.zgsclable, 28);
        sViewsWithIds.put(R.id.view4, 29);
        sViewsWithIds.put(R.id.linearLayout4, 30);
        sViewsWithIds.put(R.id.yshxztlable, 31);
        sViewsWithIds.put(R.id.yshxztText, 32);
        sViewsWithIds.put(R.id.zgsc2Text, 33);
        sViewsWithIds.put(R.id.zgsc2lable, 34);
        sViewsWithIds.put(R.id.guideline, 35);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MonitorMainFragment1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 is the array length: slots 0 to 35, where 35 is the highest slot in sViewsWithIds
        // plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private MonitorMainFragment1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says no observable fields are watched. The casts follow the superclass
        // constructor's parameter order, not slot order: the first argument is slot 1 (container)
        // and the second is slot 15 (dhcslable). Changing a slot in the table without changing its
        // index here would hand a field the wrong view or fail the cast.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[35]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (com.drasara.ys20.view.BreathMonitorView1) bindings[8]
            , (com.drasara.ys20.view.SnoreMonitorView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[29]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            );
        // Slot 0 is the root. Its tag is cleared so the tag set during inflation does not remain,
        // and setRootTag then records this binding on the root view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, so every field is assigned before the first bind pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag this binding uses. Any nonzero value makes
                // hasPendingBindings return true until executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use to write the
            // flags, so a concurrent reset is seen consistently.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the only one this layout routes to setMonitor. Any other id returns
        // false, so the caller knows the value was not taken.
        if (4 == variableId) {
            setMonitor((com.drasara.ys20.app.monitor.MonitorMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMonitor(@Nullable com.drasara.ys20.app.monitor.MonitorMainViewModel Monitor) {
        // Stores the model without setting a dirty flag or requesting a rebind, so this call alone
        // changes no view.
        this.mMonitor = Monitor;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no change is
        // reported as handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a bind pass only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
