/*
 * Binds report_fragment: the root LinearLayout and five views found by id are pulled from the
 * inflated tree, and a ReportViewModel can be stored through setVariable or setReportmain.
 * sViewsWithIds gives each id a slot, mapBindings fills a 6-slot array, and the private
 * constructor hands slots 1 to 5 to the ReportFragmentBinding fields. After that only mDirtyFlags
 * changes: invalidateAll sets it, hasPendingBindings tests it, and executeBindings clears it.
 */
package com.drasara.ys20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasara.ys20.R;

/**
 * Binding for report_fragment. It keeps the reportmain model, but no view reads from it.
 */
public class ReportFragmentBindingImpl extends ReportFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root and the ids take slots 1 to 5 in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlelayout, 1);
        sViewsWithIds.put(R.id.calendar, 2);
        sViewsWithIds.put(R.id.rbg, 3);
        sViewsWithIds.put(R.id.listview1, 4);
        sViewsWithIds.put(R.id.nodata, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ReportFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is slot 0 for the root plus the five id slots; the highest slot, 5, must stay below
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ReportFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the ReportFragmentBinding constructor's order (calendar, listview1,
        // nodata, rbg, titlelayout), not slot order: calendar reads slot 2 and titlelayout slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ListView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // The root is kept here rather than in a superclass field; a root that is not a
        // LinearLayout fails this cast.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 10 is the generated id of the "reportmain" variable
        if (10 == variableId) {
            setReportmain((com.drasara.ys20.app.report.ui.ReportViewModel) variable);
        }
        else {
            // false means the id is not reportmain's 10; for example 7, the reportdetails id in
            // ReportDetailsActivityBindingImpl, is rejected here.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReportmain(@Nullable com.drasara.ys20.app.report.ui.ReportViewModel Reportmain) {
        // Stores only, so setting the model does not trigger a rebind or change any view.
        this.mReportmain = Reportmain;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
