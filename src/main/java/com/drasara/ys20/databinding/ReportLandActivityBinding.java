/*
 * Holds typed references to the views of the report_land_activity layout, including a
 * BreathMonitorLandView, a MinuteSelectView and a SnoreMonitorLand3iew, together with a nullable
 * ReportLandViewModel slot. Static factories either inflate the layout or bind to a view already
 * inflated from it. The overloads without a component add the default binding component and
 * delegate to the deprecated overloads, which call ViewDataBinding with the layout id. The
 * subclass supplies the views and the model setter.
 */
package com.drasara.ys20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;
import com.drasara.ys20.app.report.ui.ReportLandViewModel;
import com.drasara.ys20.view.BreathMonitorLandView;
import com.drasara.ys20.view.MinuteSelectView;
import com.drasara.ys20.view.SnoreMonitorLand3iew;

public abstract class ReportLandActivityBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once by the constructor from the argument in the same
   * position.
   */
  @NonNull
  public final BreathMonitorLandView breathmonitorview1;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final MinuteSelectView minuteselectview1;

  @NonNull
  public final TextView selecpostrueText;

  @NonNull
  public final TextView selectdhcsText;

  @NonNull
  public final TextView selectysdtqText;

  @NonNull
  public final TextView selectyshxztText;

  @NonNull
  public final SnoreMonitorLand3iew snoremonitorview1;

  @NonNull
  public final TextView textTitle7;

  @NonNull
  public final RelativeLayout titleBar;

  /**
   * Null until the subclass setter stores a model, and returned as stored by getReportland.
   */
  @Bindable
  protected ReportLandViewModel mReportland;

  /**
   * Arguments bind to fields only by position; the four TextView parameters in a row can be
   * swapped without any compile error, which would give two fields the wrong views.
   */
  protected ReportLandActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BreathMonitorLandView breathmonitorview1, Button btnLeft, LinearLayout linearLayout2,
      LinearLayout linearLayout4, MinuteSelectView minuteselectview1, TextView selecpostrueText,
      TextView selectdhcsText, TextView selectysdtqText, TextView selectyshxztText,
      SnoreMonitorLand3iew snoremonitorview1, TextView textTitle7, RelativeLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.breathmonitorview1 = breathmonitorview1;
    this.btnLeft = btnLeft;
    this.linearLayout2 = linearLayout2;
    this.linearLayout4 = linearLayout4;
    this.minuteselectview1 = minuteselectview1;
    this.selecpostrueText = selecpostrueText;
    this.selectdhcsText = selectdhcsText;
    this.selectysdtqText = selectysdtqText;
    this.selectyshxztText = selectyshxztText;
    this.snoremonitorview1 = snoremonitorview1;
    this.textTitle7 = textTitle7;
    this.titleBar = titleBar;
  }

  /**
   * The setter's effect, such as whether views are refreshed, is left to the subclass.
   */
  public abstract void setReportland(@Nullable ReportLandViewModel reportland);

  @Nullable
  public ReportLandViewModel getReportland() {
    return mReportland;
  }

  @NonNull
  public static ReportLandActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportLandActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root into a
    // hierarchy, for example via setContentView.
    return ViewDataBinding.<ReportLandActivityBinding>inflateInternal(inflater, R.layout.report_land_activity, null, false, component);
  }

  @NonNull
  public static ReportLandActivityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportLandActivityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given, the inflated top view takes its layout parameters from root, and it is
    // added to root only if attachToRoot is true.
    return ViewDataBinding.<ReportLandActivityBinding>inflateInternal(inflater, R.layout.report_land_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ReportLandActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportLandActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to come from report_land_activity, since the layout id selects which concrete
    // binding the data binding library builds.
    return (ReportLandActivityBinding)bind(component, view, R.layout.report_land_activity);
  }
}
