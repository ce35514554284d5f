/*
 * Builds the concrete binding for report_land3_activity. The constructor collects the layout's
 * views into an array indexed through a static id table and hands them to the parent constructor.
 * It then records the binding on the root view and marks everything dirty so that a first binding
 * pass is scheduled. That pass only clears the dirty flag, because no view expression is bound.
 * Variable id 9 is routed to the model setter, which only stores the model.
 */
package com.drasara.ys20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;

public class ReportLand3ActivityBindingImpl extends ReportLand3ActivityBinding {

    /**
     * Null because the layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array, from 1 to 13, and leaves slot 0 for the
     * root view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.btn_left, 2);
        sViewsWithIds.put(R.id.text_title7, 3);
        sViewsWithIds.put(R.id.pressure, 4);
        sViewsWithIds.put(R.id.temperature, 5);
        sViewsWithIds.put(R.id.snore, 6);
        sViewsWithIds.put(R.id.linearLayout2, 7);
        sViewsWithIds.put(R.id.selectdhcsText, 8);
        sViewsWithIds.put(R.id.selectysdtqText, 9);
        sViewsWithIds.put(R.id.selectyshxztText, 10);
        sViewsWithIds.put(R.id.viewpager1, 11);
        sViewsWithIds.put(R.id.minuteselectview1, 12);
        sViewsWithIds.put(R.id.layout2, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ReportLand3ActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots are the 13 mapped ids plus the root at slot 0, so adding a view id needs both a
        // new put above and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ReportLand3ActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which matches
        // onFieldChange always returning false. Each slot is cast using the id table; for example,
        // slot 2 is btn_left and becomes the Button argument.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (com.drasara.ys20.view.MinuteSelectView3) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            );
        // The root must be a ConstraintLayout, or this cast throws.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared, and then setRootTag stores this binding on root so that a
        // later lookup on the same view finds this object.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // runs and resets it.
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
        // Returns false for any id other than 9, so callers can tell that the variable does not
        // belong to this layout.
        boolean variableSet = true;
        // 9 is the binding id of the reportland2 variable
        if (9 == variableId) {
            setReportland2((com.drasara.ys20.app.report.ui.ReportLand3ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReportland2(@Nullable com.drasara.ys20.app.report.ui.ReportLand3ViewModel Reportland2) {
        // Only stores the model: nothing is marked dirty, no rebind is requested and no view reads
        // it.
        this.mReportland2 = Reportland2;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, because no view is written from the model.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
