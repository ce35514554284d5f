/*
 * Builds the concrete binding for the monitor_nobind_fragment layout. It finds the four tagged
 * views and the RelativeLayout root through sViewsWithIds, passes them to the parent constructor
 * and stores whatever view model setNobind or setVariable receives. No view is ever written from
 * that view model. mDirtyFlags, guarded by the instance lock, only records that a pass is pending
 * until executeBindings zeroes it.
 */
package com.drasara.ys20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasara.ys20.R;

public class MonitorNobindFragmentBindingImpl extends MonitorNobindFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 hold the child views and slot 0 is the root read below, which is why 5 is
        // passed as the array size.
        sViewsWithIds.put(R.id.textView, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.gobuys, 3);
        sViewsWithIds.put(R.id.login, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MonitorNobindFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MonitorNobindFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order (gobuys, image, login, textView), not
        // slot order, so slot 3 comes first.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x2 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // With id 6 the value is cast and stored, even when null. Any other id changes nothing,
        // and false tells the caller the variable is not part of this layout.
        boolean variableSet = true;
        // 6 is the generated id of the "nobind" variable
        if (6 == variableId) {
            setNobind((com.drasara.ys20.app.monitor.MonitorNoBindViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNobind(@Nullable com.drasara.ys20.app.monitor.MonitorNoBindViewModel Nobind) {
        // Stores only. No dirty flag is set and no rebind is requested, and executeBindings never
        // reads the value.
        this.mNobind = Nobind;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (local field count 0), so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
