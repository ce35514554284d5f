/*
 * Holds typed references to the views of the report_land3_activity layout and a nullable
 * ReportLand3ViewModel slot. Static factories build a binding either by inflating that layout or
 * by attaching to a view already inflated from it. The overloads without a component fill in the
 * default binding component and forward to the deprecated overloads, which pass the layout id into
 * ViewDataBinding. The concrete subclass supplies the views to the constructor and implements the
 * model setter.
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
import androidx.viewpager.widget.ViewPager;

import com.drasara.ys20.R;
import com.drasara.ys20.app.report.ui.ReportLand3ViewModel;
import com.drasara.ys20.view.MinuteSelectView3;

public abstract class ReportLand3ActivityBinding extends ViewDataBinding {
  /**
   * Each view field is final and is assigned once by the constructor, so it refers to the same
   * view for the whole life of the binding.
   */
  @NonNull
  public final Button btnLeft;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final MinuteSelectView3 minuteselectview1;

  @NonNull
  public final TextView pressure;

  @NonNull
  public final TextView selectdhcsText;

  @NonNull
  public final TextView selectysdtqText;

  @NonNull
  public final TextView selectyshxztText;

  @NonNull
  public final TextView snore;

  @NonNull
  public final TextView temperature;

  @NonNull
  public final TextView textTitle7;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ViewPager viewpager1;

  /**
   * Backing store for the bindable model: it stays null until the subclass setter writes it, and
   * the getter below returns it as stored.
   */
  @Bindable
  protected ReportLand3ViewModel mReportland2;

  /**
   * Views are matched to fields only by argument position, so with six TextView parameters in a
   * row, two swapped arguments still compile but leave two fields holding each other's views.
   */
  protected ReportLand3ActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLeft, LinearLayout layout2, LinearLayout linearLayout2,
      MinuteSelectView3 minuteselectview1, TextView pressure, TextView selectdhcsText,
      TextView selectysdtqText, TextView selectyshxztText, TextView snore, TextView temperature,
      TextView textTitle7, RelativeLayout titleBar, ViewPager viewpager1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLeft = btnLeft;
    this.layout2 = layout2;
    this.linearLayout2 = linearLayout2;
    this.minuteselectview1 = minuteselectview1;
    this.pressure = pressure;
    this.selectdhcsText = selectdhcsText;
    this.selectysdtqText = selectysdtqText;
    this.selectyshxztText = selectyshxztText;
    this.snore = snore;
    this.temperature = temperature;
    this.textTitle7 = textTitle7;
    this.titleBar = titleBar;
    this.viewpager1 = viewpager1;
  }

  /**
   * Implementations decide what setting the model does, including whether any view is refreshed.
   */
  public abstract void setReportland2(@Nullable ReportLand3ViewModel reportland2);

  @Nullable
  public ReportLand3ViewModel getReportland2() {
    return mReportland2;
  }

  @NonNull
  public static ReportLand3ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportLand3ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false inflates the layout on its own, so the caller must put
    // the returned root view into a hierarchy, for example through setContentView.
    return ViewDataBinding.<ReportLand3ActivityBinding>inflateInternal(inflater, R.layout.report_land3_activity, null, false, component);
  }

  @NonNull
  public static ReportLand3ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportLand3ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root, the layout parameters of the inflated top view are resolved against
    // root, and the tree is added to root only when attachToRoot is true.
    return ViewDataBinding.<ReportLand3ActivityBinding>inflateInternal(inflater, R.layout.report_land3_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ReportLand3ActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportLand3ActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from report_land3_activity, because the layout id tells the data binding
    // library which concrete binding to build for it.
    return (ReportLand3ActivityBinding)bind(component, view, R.layout.report_land3_activity);
  }
}
