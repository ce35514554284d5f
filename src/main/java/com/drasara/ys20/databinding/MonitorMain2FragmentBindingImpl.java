/*
 * Concrete binding for monitor_main2_fragment. Its constructor finds the LinearLayout root and 26
 * id-bearing views in one pass, reorders them into the base constructor's parameter order, and
 * requests an initial rebind. A long dirty-flag field, always accessed under the instance lock,
 * tracks pending work: invalidateAll sets a bit, executeBindings clears all bits, and
 * hasPendingBindings reports any nonzero value. Only variable id 5 is routed to the model setter.
 */
package com.drasara.ys20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasara.ys20.R;

public class MonitorMain2FragmentBindingImpl extends MonitorMain2FragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Assigns slots 1 to 26 by view id. Slot 0 holds the root, so the array needs 27 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.relativelayout, 2);
        sViewsWithIds.put(R.id.jcsctext, 3);
        sViewsWithIds.put(R.id.powertext, 4);
        sViewsWithIds.put(R.id.timeText, 5);
        sViewsWithIds.put(R.id.posture, 6);
        sViewsWithIds.put(R.id.linearLayout6, 7);
        sViewsWithIds.put(R.id.titlemonitor, 8);
        sViewsWithIds.put(R.id.hxjclable, 9);
        sViewsWithIds.put(R.id.pressure, 10);
        sViewsWithIds.put(R.id.hxplText, 11);
        sViewsWithIds.put(R.id.cifen, 12);
        sViewsWithIds.put(R.id.monitorview1, 13);
        sViewsWithIds.put(R.id.hsjcbottom2, 14);
        sViewsWithIds.put(R.id.linearLayout7, 15);
        sViewsWithIds.put(R.id.linearLayout, 16);
        sViewsWithIds.put(R.id.ysdtqText, 17);
        sViewsWithIds.put(R.id.dhcslable, 18);
        sViewsWithIds.put(R.id.yshxztText, 19);
        sViewsWithIds.put(R.id.linearLayout5, 20);
        sViewsWithIds.put(R.id.hsjclable, 21);
        sViewsWithIds.put(R.id.score, 22);
        sViewsWithIds.put(R.id.dhcsci, 23);
        sViewsWithIds.put(R.id.monitorview2, 24);
        sViewsWithIds.put(R.id.hsjcbottom, 25);
        sViewsWithIds.put(R.id.guideline, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MonitorMain2FragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 27-slot array from the id table. For example, the view with
        // R.id.cifen goes to slot 12 and the one with R.id.guideline to slot 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private MonitorMain2FragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array order becomes parameter order here. bindings[12] (cifen) comes first, bindings[1]
        // (container) second, and bindings[26] (guideline) fifth. Editing one list without the
        // other would store a view in the wrong field or fail a cast.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (com.drasara.ys20.view.BreathMonitorView2) bindings[13]
            , (com.drasara.ys20.view.SnoreMonitorView) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            );
        // Here the root is a LinearLayout, whereas it is a ScrollView in the me_main_fragment
        // binding.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // Leaves a pending flag set, so hasPendingBindings is true until the first executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, replacing the all-ones start value of the field.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check is made under the same lock that invalidateAll and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 5 is handled; other ids return false and change nothing. A wrong object type for
        // id 5 throws ClassCastException at the cast.
        if (5 == variableId) {
            setMonitor2((com.drasara.ys20.app.monitor.MonitorMain2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMonitor2(@Nullable com.drasara.ys20.app.monitor.MonitorMain2ViewModel Monitor2) {
        // Only the field is assigned; no dirty bit is set and no rebind is requested.
        this.mMonitor2 = Monitor2;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields were registered (the local field count is 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings return false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
