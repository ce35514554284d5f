/*
 * Binds the monitor fragment's inflated view tree to typed view references and keeps a
 * MonitorMain2ViewModel reference, but never pushes any of its data into the views. The public
 * constructor finds views through sViewsWithIds, hands them to the superclass, tags the root and
 * schedules a first pass. After that, invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the instance lock. A nonzero value means a pass is pending, and
 * executeBindings only resets it to zero.
 */
package com.drasara.ys20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasara.ys20.R;

public class MonitorMainys212ndFragmentBindingImpl extends MonitorMainys212ndFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, from 1 to 24. Slot 0 is the root
        // LinearLayout, which the private constructor reads as bindings[0].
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
        sViewsWithIds.put(R.id.hxplText, 10);
        sViewsWithIds.put(R.id.cifen, 11);
        sViewsWithIds.put(R.id.monitorview1, 12);
        sViewsWithIds.put(R.id.hsjcbottom2, 13);
        sViewsWithIds.put(R.id.linearLayout7, 14);
        sViewsWithIds.put(R.id.linearLayout, 15);
        sViewsWithIds.put(R.id.ysdtqText, 16);
        sViewsWithIds.put(R.id.dhcslable, 17);
        sViewsWithIds.put(R.id.yshxztText, 18);
        sViewsWithIds.put(R.id.linearLayout5, 19);
        sViewsWithIds.put(R.id.hsjclable, 20);
        sViewsWithIds.put(R.id.score, 21);
        sViewsWithIds.put(R.id.dhcsci, 22);
        sViewsWithIds.put(R.id.monitorview2, 23);
        sViewsWithIds.put(R.id.hsjcbottom, 24);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MonitorMainys212ndFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 25 must exceed the largest slot in sViewsWithIds (24), so that every
        // mapped view and the root at slot 0 fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private MonitorMainys212ndFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the superclass constructor expects. For example,
        // R.id.cifen was mapped to 11, so bindings[11] becomes the first TextView argument. A
        // layout view of another type fails here with ClassCastException. The 0 is the local field
        // count, so no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[14]
            , (com.drasara.ys20.view.BreathMonitorView3) bindings[12]
            , (com.drasara.ys20.view.SnoreMonitorView) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, which mapBindings used to find it, before setRootTag attaches
        // this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones; it replaces that with
        // 0x2 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only bit 0x2 is set, but any nonzero value keeps hasPendingBindings true until
                // executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for id 5. Any other id leaves the binding untouched and reports false.
        // A non-null value of another type with id 5 throws ClassCastException, while null passes
        // the cast.
        boolean variableSet = true;
        // 5 is the generated id of the "monitor2" variable
        if (5 == variableId) {
            setMonitor2((com.drasara.ys20.app.monitor.MonitorMain2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMonitor2(@Nullable com.drasara.ys20.app.monitor.MonitorMain2ViewModel Monitor2) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, so setting it
        // leaves hasPendingBindings unchanged.
        this.mMonitor2 = Monitor2;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because the local field count is 0, so no observed field can report a
        // change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags without writing to any view, so a rebind pass only marks the
            // binding as up to date.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
