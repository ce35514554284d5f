/*
 * Concrete binding for me_main_fragment. Its constructor finds the ScrollView root and nine
 * id-bearing views in one pass, hands them to the base constructor, and requests an initial
 * rebind. A long dirty-flag field, always accessed under the instance lock, tracks whether a
 * rebind is pending: invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * reports it.
 */
package com.drasara.ys20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasara.ys20.R;

public class MeMainFragmentBindingImpl extends MeMainFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.head, 1);
        sViewsWithIds.put(R.id.nickname, 2);
        sViewsWithIds.put(R.id.id, 3);
        sViewsWithIds.put(R.id.shxg, 4);
        sViewsWithIds.put(R.id.zhaq, 5);
        sViewsWithIds.put(R.id.yjfk, 6);
        sViewsWithIds.put(R.id.bzsm, 7);
        sViewsWithIds.put(R.id.gywm, 8);
        sViewsWithIds.put(R.id.txsz, 9);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public MeMainFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills the 10-slot array from the id table. For
        // example, the view with R.id.nickname lands in slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MeMainFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the base constructor's parameter order. bindings[7] becomes
        // bzsm, the first view argument, and bindings[2] becomes nickname, the fifth. Zero local
        // fields are declared because onFieldChange observes none.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.drasara.ys20.view.RoundImageButtonView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later lookup of the binding from that view
        // returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with bit 0x2 alone. Any nonzero value counts
                // as pending.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted; for any other id nothing changes and false is returned.
        // For id 4, an object of another type fails the cast with ClassCastException.
        if (4 == variableId) {
            setMonitor((com.drasara.ys20.app.monitor.MonitorMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMonitor(@Nullable com.drasara.ys20.app.monitor.MonitorMainViewModel Monitor) {
        this.mMonitor = Monitor;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit, so hasPendingBindings returns false until invalidateAll sets one
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
