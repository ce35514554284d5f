/*
 * Binds report_details_activity: the root LinearLayout and 78 views found by id are pulled out of
 * the inflated tree and handed to the superclass constructor. A ReportDetailsViewModel can be
 * stored through setVariable or setReportdetails. sViewsWithIds maps each resource id to a slot,
 * the public constructor asks mapBindings for a 79-slot array, and the private constructor casts
 * each slot to the view type it passes on. After construction only the dirty-flag cycle remains:
 * invalidateAll sets mDirtyFlags and requests a rebind, hasPendingBindings tests it, and
 * executeBindings clears it without setting any view.
 */
package com.drasara.ys20.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasara.ys20.R;

/**
 * Binding for report_details_activity. It keeps the reportdetails model, but no view reads
 * from it; ReportDetailsActivty fills the views itself.
 */
public class ReportDetailsActivityBindingImpl extends ReportDetailsActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are view resource ids and values are slot indices in the array mapBindings returns; a
     * view whose id is not listed gets no slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout and the 78 ids take slots 1 to 78 in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        // title_bar in slot 1 is cast to RelativeLayout and btnleft in slot 2 to Button by the
        // private constructor, so changing a view's type in the layout means changing the matching
        // cast.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.btnleft, 2);
        sViewsWithIds.put(R.id.text_title8, 3);
        sViewsWithIds.put(R.id.btnright66, 4);
        sViewsWithIds.put(R.id.progressbar, 5);
        sViewsWithIds.put(R.id.scoreText, 6);
        sViewsWithIds.put(R.id.smscText, 7);
        // sleeplinearchart1 in slot 8 is cast to SleepLinearChart1.
        sViewsWithIds.put(R.id.sleeplinearchart1, 8);
        sViewsWithIds.put(R.id.stattime, 9);
        sViewsWithIds.put(R.id.endtime, 10);
        sViewsWithIds.put(R.id.sxscText, 11);
        sViewsWithIds.put(R.id.qsscText, 12);
        sViewsWithIds.put(R.id.ssscText, 13);
        sViewsWithIds.put(R.id.dhcslable, 14);
        sViewsWithIds.put(R.id.dhcsText, 15);
        sViewsWithIds.put(R.id.ci, 16);
        sViewsWithIds.put(R.id.dhsclable, 17);
        sViewsWithIds.put(R.id.dhscText, 18);
        // dhzschart here and dhzschart2 in slot 40 are both cast to RoundChart.
        sViewsWithIds.put(R.id.dhzschart, 19);
        sViewsWithIds.put(R.id.pjhxpllable, 20);
        sViewsWithIds.put(R.id.pjhxplText, 21);
        sViewsWithIds.put(R.id.ci10, 22);
        sViewsWithIds.put(R.id.ysdtqciText, 23);
        sViewsWithIds.put(R.id.zgsclable, 24);
        sViewsWithIds.put(R.id.ysdtqlable, 25);
        sViewsWithIds.put(R.id.ysdtqText, 26);
        sViewsWithIds.put(R.id.ci1, 27);
        sViewsWithIds.put(R.id.ysdtqzgscText, 28);
        sViewsWithIds.put(R.id.ysdtqljscText, 29);
        sViewsWithIds.put(R.id.yshxztlable, 30);
        sViewsWithIds.put(R.id.yshxztText, 31);
        sViewsWithIds.put(R.id.ci2, 32);
        sViewsWithIds.put(R.id.yshxztzgscText, 33);
        sViewsWithIds.put(R.id.yshxztljscText, 34);
        sViewsWithIds.put(R.id.sjyczcs, 35);
        sViewsWithIds.put(R.id.sjyczcsText, 36);
        sViewsWithIds.put(R.id.ci3, 37);
        sViewsWithIds.put(R.id.sjyczgscText, 38);
        sViewsWithIds.put(R.id.sjycljscText, 39);
        sViewsWithIds.put(R.id.dhzschart2, 40);
        // Slot 41 is cast to DetailsLinearChart and slot 42 to ImageButton.
        sViewsWithIds.put(R.id.detailslinearchart1, 41);
        sViewsWithIds.put(R.id.imagebutton, 42);
        sViewsWithIds.put(R.id.selectTimeText, 43);
        sViewsWithIds.put(R.id.selectdhcsText, 44);
        sViewsWithIds.put(R.id.ci4, 45);
        sViewsWithIds.put(R.id.selecpostrueText, 46);
        sViewsWithIds.put(R.id.selectysdtqText, 47);
        sViewsWithIds.put(R.id.selectyshxztText, 48);
        // tablelayout1 in slot 49 is cast to LinearLayout.
        sViewsWithIds.put(R.id.tablelayout1, 49);
        sViewsWithIds.put(R.id.text14, 50);
        sViewsWithIds.put(R.id.sleepdurationSupine, 51);
        sViewsWithIds.put(R.id.snoreSupine, 52);
        sViewsWithIds.put(R.id.ci5, 53);
        sViewsWithIds.put(R.id.apneaSupine, 54);
        sViewsWithIds.put(R.id.dtqSupine, 55);
        sViewsWithIds.put(R.id.ahiSupine, 56);
        sViewsWithIds.put(R.id.text16, 57);
        sViewsWithIds.put(R.id.sleepdurationLeft, 58);
        sViewsWithIds.put(R.id.snoreLeft, 59);
        sViewsWithIds.put(R.id.ci6, 60);
        sViewsWithIds.put(R.id.apneaLeft, 61);
        sViewsWithIds.put(R.id.dtqLeft, 62);
        sViewsWithIds.put(R.id.ahiLeft, 63);
        sViewsWithIds.put(R.id.text17, 64);
        sViewsWithIds.put(R.id.sleepdurationRight, 65);
        sViewsWithIds.put(R.id.snoreRight, 66);
        sViewsWithIds.put(R.id.ci7, 67);
        sViewsWithIds.put(R.id.apneaRight, 68);
        sViewsWithIds.put(R.id.dtqRight, 69);
        sViewsWithIds.put(R.id.ahiRight, 70);
        sViewsWithIds.put(R.id.text18, 71);
        sViewsWithIds.put(R.id.sleepdurationOther, 72);
        sViewsWithIds.put(R.id.snoreOther, 73);
        sViewsWithIds.put(R.id.ci8, 74);
        sViewsWithIds.put(R.id.apneaOther, 75);
        sViewsWithIds.put(R.id.dtqOther, 76);
        sViewsWithIds.put(R.id.ahiOther, 77);
        // smjy takes the highest slot, 78, which is why mapBindings is asked for 79 slots; a new
        // id at slot 79 would need that count raised to 80.
        sViewsWithIds.put(R.id.smjy, 78);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ReportDetailsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built here and passed to the private constructor, so the whole view lookup
        // finishes before the superclass constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 79, sIncludes, sViewsWithIds));
    }
    private ReportDetailsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view arguments are ordered by id name (ahiLeft, ahiOther, ahiRight, ahiSupine,
        // apneaLeft and so on), not by slot. Each one reads the slot sViewsWithIds gave that id:
        // ahiLeft is bindings[63] and ahiOther bindings[77]. A wrong slot puts a view in the wrong
        // field, and a wrong type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[77]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[54]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[74]
            , (com.drasara.ys20.view.DetailsLinearChart) bindings[41]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (com.drasara.ys20.view.RoundChart) bindings[19]
            , (com.drasara.ys20.view.RoundChart) bindings[40]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageButton) bindings[42]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[51]
            , (com.drasara.ys20.view.SleepLinearChart1) bindings[8]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[24]
            );
        // Slot 0 is the root, the only view this class keeps itself; every other slot went to the
        // superclass.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag is cleared first, then setRootTag stores this binding on the root so a later
        // bind on the same view returns it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the all-ones field initializer, replacing it with 0x2 and scheduling a
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value reads as pending in hasPendingBindings until executeBindings
                // sets it to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with invalidateAll and executeBindings, which write mDirtyFlags and may
        // run on different threads.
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
        // 7 is the generated id of the "reportdetails" variable
        if (7 == variableId) {
            // Another type throws ClassCastException; null is accepted and clears the model.
            setReportdetails((com.drasara.ys20.app.report.ui.ReportDetailsViewModel) variable);
        }
        else {
            // false tells the caller this layout declares no variable with that id, for example
            // 10, which ReportFragmentBindingImpl uses for reportmain.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReportdetails(@Nullable com.drasara.ys20.app.report.ui.ReportDetailsViewModel Reportdetails) {
        // Stores only, so setting the model does not trigger a rebind or change any view.
        this.mReportdetails = Reportdetails;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding was built with 0 local fields, so nothing is observed and there is no change
        // to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are cleared; no view is set from mReportdetails, so the views keep
            // whatever other code writes into them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
