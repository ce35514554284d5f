/*
 * Declares typed references to the views of the report_details_activity layout, including three
 * chart views of the app's own classes, together with a bindable ReportDetailsViewModel slot that
 * a subclass fills through setReportdetails. The static inflate overloads create the binding by
 * inflating that layout, and the bind overloads attach one to an already inflated view. The
 * variants without a component argument pass DataBindingUtil.getDefaultComponent(). Callers then
 * read the public view fields directly, and the abstract setter decides what, if anything, is
 * pushed into the views.
 */
package com.drasara.ys20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;
import com.drasara.ys20.app.report.ui.ReportDetailsViewModel;
import com.drasara.ys20.view.DetailsLinearChart;
import com.drasara.ys20.view.RoundChart;
import com.drasara.ys20.view.SleepLinearChart1;

public abstract class ReportDetailsActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView ahiLeft;

  @NonNull
  public final TextView ahiOther;

  @NonNull
  public final TextView ahiRight;

  @NonNull
  public final TextView ahiSupine;

  @NonNull
  public final TextView apneaLeft;

  @NonNull
  public final TextView apneaOther;

  @NonNull
  public final TextView apneaRight;

  @NonNull
  public final TextView apneaSupine;

  /**
   * The Button and ImageButton fields let callers attach click listeners without a findViewById
   * lookup.
   */
  @NonNull
  public final Button btnleft;

  @NonNull
  public final Button btnright66;

  /**
   * Fields run in character-code order of their names, so ci10 sits between ci1 and ci2 and
   * selecpostrueText comes before selectTimeText. The constructor parameters use the same order.
   */
  @NonNull
  public final TextView ci;

  @NonNull
  public final TextView ci1;

  @NonNull
  public final TextView ci10;

  @NonNull
  public final TextView ci2;

  @NonNull
  public final TextView ci3;

  @NonNull
  public final TextView ci4;

  @NonNull
  public final TextView ci5;

  @NonNull
  public final TextView ci6;

  @NonNull
  public final TextView ci7;

  @NonNull
  public final TextView ci8;

  /**
   * The chart fields are typed with the app's DetailsLinearChart, RoundChart and SleepLinearChart1
   * classes rather than View, so callers can use those classes' methods without a cast.
   */
  @NonNull
  public final DetailsLinearChart detailslinearchart1;

  @NonNull
  public final TextView dhcsText;

  @NonNull
  public final TextView dhcslable;

  @NonNull
  public final TextView dhscText;

  @NonNull
  public final TextView dhsclable;

  @NonNull
  public final RoundChart dhzschart;

  @NonNull
  public final RoundChart dhzschart2;

  @NonNull
  public final TextView dtqLeft;

  @NonNull
  public final TextView dtqOther;

  @NonNull
  public final TextView dtqRight;

  @NonNull
  public final TextView dtqSupine;

  @NonNull
  public final TextView endtime;

  @NonNull
  public final ImageButton imagebutton;

  @NonNull
  public final TextView pjhxplText;

  @NonNull
  public final TextView pjhxpllable;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView qsscText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView selecpostrueText;

  @NonNull
  public final TextView selectTimeText;

  @NonNull
  public final TextView selectdhcsText;

  @NonNull
  public final TextView selectysdtqText;

  @NonNull
  public final TextView selectyshxztText;

  @NonNull
  public final TextView sjycljscText;

  @NonNull
  public final TextView sjyczcs;

  @NonNull
  public final TextView sjyczcsText;

  @NonNull
  public final TextView sjyczgscText;

  @NonNull
  public final TextView sleepdurationLeft;

  @NonNull
  public final TextView sleepdurationOther;

  @NonNull
  public final TextView sleepdurationRight;

  @NonNull
  public final TextView sleepdurationSupine;

  @NonNull
  public final SleepLinearChart1 sleeplinearchart1;

  @NonNull
  public final TextView smjy;

  @NonNull
  public final TextView smscText;

  @NonNull
  public final TextView snoreLeft;

  @NonNull
  public final TextView snoreOther;

  @NonNull
  public final TextView snoreRight;

  @NonNull
  public final TextView snoreSupine;

  @NonNull
  public final TextView ssscText;

  @NonNull
  public final TextView stattime;

  @NonNull
  public final TextView sxscText;

  /**
   * Typed as a plain LinearLayout, so only LinearLayout methods are available through this field.
   */
  @NonNull
  public final LinearLayout tablelayout1;

  @NonNull
  public final TextView text14;

  @NonNull
  public final TextView text16;

  @NonNull
  public final TextView text17;

  @NonNull
  public final TextView text18;

  @NonNull
  public final TextView textTitle8;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView ysdtqText;

  @NonNull
  public final TextView ysdtqciText;

  @NonNull
  public final TextView ysdtqlable;

  @NonNull
  public final TextView ysdtqljscText;

  @NonNull
  public final TextView ysdtqzgscText;

  @NonNull
  public final TextView yshxztText;

  @NonNull
  public final TextView yshxztlable;

  @NonNull
  public final TextView yshxztljscText;

  @NonNull
  public final TextView yshxztzgscText;

  @NonNull
  public final TextView zgsclable;

  @Bindable
  protected ReportDetailsViewModel mReportdetails;

  /**
   * Parameters follow the same name order as the fields and are copied one to one. Because most
   * share the TextView type, a subclass that passes two in swapped order still compiles but wires
   * each field to the wrong view.
   */
  protected ReportDetailsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView ahiLeft, TextView ahiOther, TextView ahiRight,
      TextView ahiSupine, TextView apneaLeft, TextView apneaOther, TextView apneaRight,
      TextView apneaSupine, Button btnleft, Button btnright66, TextView ci, TextView ci1,
      TextView ci10, TextView ci2, TextView ci3, TextView ci4, TextView ci5, TextView ci6,
      TextView ci7, TextView ci8, DetailsLinearChart detailslinearchart1, TextView dhcsText,
      TextView dhcslable, TextView dhscText, TextView dhsclable, RoundChart dhzschart,
      RoundChart dhzschart2, TextView dtqLeft, TextView dtqOther, TextView dtqRight,
      TextView dtqSupine, TextView endtime, ImageButton imagebutton, TextView pjhxplText,
      TextView pjhxpllable, ProgressBar progressbar, TextView qsscText, TextView scoreText,
      TextView selecpostrueText, TextView selectTimeText, TextView selectdhcsText,
      TextView selectysdtqText, TextView selectyshxztText, TextView sjycljscText,
      TextView sjyczcs, TextView sjyczcsText, TextView sjyczgscText, TextView sleepdurationLeft,
      TextView sleepdurationOther, TextView sleepdurationRight, TextView sleepdurationSupine,
      SleepLinearChart1 sleeplinearchart1, TextView smjy, TextView smscText, TextView snoreLeft,
      TextView snoreOther, TextView snoreRight, TextView snoreSupine, TextView ssscText,
      TextView stattime, TextView sxscText, LinearLayout tablelayout1, TextView text14,
      TextView text16, TextView text17, TextView text18, TextView textTitle8,
      RelativeLayout titleBar, TextView ysdtqText, TextView ysdtqciText, TextView ysdtqlable,
      TextView ysdtqljscText, TextView ysdtqzgscText, TextView yshxztText, TextView yshxztlable,
      TextView yshxztljscText, TextView yshxztzgscText, TextView zgsclable) {
    // _localFieldCount goes to the base class, which uses it to size its tracking of observable
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ahiLeft = ahiLeft;
    this.ahiOther = ahiOther;
    this.ahiRight = ahiRight;
    this.ahiSupine = ahiSupine;
    this.apneaLeft = apneaLeft;
    this.apneaOther = apneaOther;
    this.apneaRight = apneaRight;
    this.apneaSupine = apneaSupine;
    this.btnleft = btnleft;
    this.btnright66 = btnright66;
    this.ci = ci;
    this.ci1 = ci1;
    this.ci10 = ci10;
    this.ci2 = ci2;
    this.ci3 = ci3;
    this.ci4 = ci4;
    this.ci5 = ci5;
    this.ci6 = ci6;
    this.ci7 = ci7;
    this.ci8 = ci8;
    this.detailslinearchart1 = detailslinearchart1;
    this.dhcsText = dhcsText;
    this.dhcslable = dhcslable;
    this.dhscText = dhscText;
    this.dhsclable = dhsclable;
    this.dhzschart = dhzschart;
    this.dhzschart2 = dhzschart2;
    this.dtqLeft = dtqLeft;
    this.dtqOther = dtqOther;
    this.dtqRight = dtqRight;
    this.dtqSupine = dtqSupine;
    this.endtime = endtime;
    this.imagebutton = imagebutton;
    this.pjhxplText = pjhxplText;
    this.pjhxpllable = pjhxpllable;
    this.progressbar = progressbar;
    this.qsscText = qsscText;
    this.scoreText = scoreText;
    this.selecpostrueText = selecpostrueText;
    this.selectTimeText = selectTimeText;
    this.selectdhcsText = selectdhcsText;
    this.selectysdtqText = selectysdtqText;
    this.selectyshxztText = selectyshxztText;
    this.sjycljscText = sjycljscText;
    this.sjyczcs = sjyczcs;
    this.sjyczcsText = sjyczcsText;
    this.sjyczgscText = sjyczgscText;
    this.sleepdurationLeft = sleepdurationLeft;
    this.sleepdurationOther = sleepdurationOther;
    this.sleepdurationRight = sleepdurationRight;
    this.sleepdurationSupine = sleepdurationSupine;
    this.sleeplinearchart1 = sleeplinearchart1;
    this.smjy = smjy;
    this.smscText = smscText;
    this.snoreLeft = snoreLeft;
    this.snoreOther = snoreOther;
    this.snoreRight = snoreRight;
    this.snoreSupine = snoreSupine;
    this.ssscText = ssscText;
    this.stattime = stattime;
    this.sxscText = sxscText;
    this.tablelayout1 = tablelayout1;
    this.text14 = text14;
    this.text16 = text16;
    this.text17 = text17;
    this.text18 = text18;
    this.textTitle8 = textTitle8;
    this.titleBar = titleBar;
    this.ysdtqText = ysdtqText;
    this.ysdtqciText = ysdtqciText;
    this.ysdtqlable = ysdtqlable;
    this.ysdtqljscText = ysdtqljscText;
    this.ysdtqzgscText = ysdtqzgscText;
    this.yshxztText = yshxztText;
    this.yshxztlable = yshxztlable;
    this.yshxztljscText = yshxztljscText;
    this.yshxztzgscText = yshxztzgscText;
    this.zgsclable = zgsclable;
  }

  /**
   * Left abstract so each concrete binding decides whether storing a view model also marks views
   * for rebinding.
   */
  public abstract void setReportdetails(@Nullable ReportDetailsViewModel Reportdetails);

  @Nullable
  public ReportDetailsViewModel getReportdetails() {
    // Returns whatever mReportdetails holds, which is null until a setter stores a view model.
    return mReportdetails;
  }

  @NonNull
  public static ReportDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null unless one was set with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.report_details_activity into root, attaching it only when
    // attachToRoot is true, and returns the binding created for the inflated view.
    return ViewDataBinding.<ReportDetailsActivityBinding>inflateInternal(inflater, R.layout.report_details_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ReportDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component forwarding as the three-argument overload, but for inflating without
    // a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root has no layout params from a container and must be
    // added by the caller, for example with setContentView.
    return ViewDataBinding.<ReportDetailsActivityBinding>inflateInternal(inflater, R.layout.report_details_activity, null, false, component);
  }

  public static ReportDetailsActivityBinding bind(@NonNull View view) {
    // Binds an already inflated view tree instead of inflating the layout again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportDetailsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view came from report_details_activity, the layout id passed here.
    return (ReportDetailsActivityBinding)bind(component, view, R.layout.report_details_activity);
  }
}
