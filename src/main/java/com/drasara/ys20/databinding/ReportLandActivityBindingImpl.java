/*
 * Concrete binding for report_land_activity. Construction maps the layout's views by id into an
 * array, passes them positionally to the parent constructor, stores the binding on the root view
 * and marks the binding dirty so that a first pass is scheduled. That pass just resets the dirty
 * flag, as no expression writes to a view. setVariable accepts only id 8, whose setter keeps the
 * model without refreshing anything.
 */
package com.drasara.ys20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;

public class ReportLandActivityBindingImpl extends ReportLandActivityBinding {

    /**
     * Null since this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives each view id a bindings array slot from 1 to 12, with slot 0 kept for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.btn_left, 2);
        sViewsWithIds.put(R.id.text_title7, 3);
        sViewsWithIds.put(R.id.linearLayout2, 4);
        sViewsWithIds.put(R.id.selecpostrueText, 5);
        sViewsWithIds.put(R.id.selectdhcsText, 6);
        sViewsWithIds.put(R.id.selectysdtqText, 7);
        sViewsWithIds.put(R.id.selectyshxztText, 8);
        sViewsWithIds.put(R.id.breathmonitorview1, 9);
        sViewsWithIds.put(R.id.snoremonitorview1, 10);
        sViewsWithIds.put(R.id.linearLayout4, 11);
        sViewsWithIds.put(R.id.minuteselectview1, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ReportLandActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 13 equals the 12 mapped ids plus the root in slot 0; a new view id needs a new put above
        // and this count raised by one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ReportLandActivityBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 0 local field count means no observable field is tracked, matching onFieldChange.
        // Slots follow the id table; for example, slot 9 is breathmonitorview1 and becomes the
        // BreathMonitorLandView argument.
        super(bindingComponent, root, 0
            , (com.drasara.ys20.view.BreathMonitorLandView) bindings[9]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (com.drasara.ys20.view.MinuteSelectView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.drasara.ys20.view.SnoreMonitorLand3iew) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // Slot 0 is the root, and this cast throws unless the layout root is a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root tag is cleared, then setRootTag attaches this binding to root so that later
        // lookups on that view return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value keeps hasPendingBindings true until executeBindings resets the
                // flags.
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
        // Any id other than 8 yields false, telling the caller this layout has no such variable.
        boolean variableSet = true;
        // 8 is the binding id of the reportland variable
        if (8 == variableId) {
            setReportland((com.drasara.ys20.app.report.ui.ReportLandViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReportland(@Nullable com.drasara.ys20.app.report.ui.ReportLandViewModel Reportland) {
        // Stores the model only: there is no dirty mark, no rebind request, and no view depends on
        // it.
        this.mReportland = Reportland;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is all the pass does, since no view is updated from the model.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
