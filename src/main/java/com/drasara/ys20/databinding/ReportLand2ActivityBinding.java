package com.drasara.ys20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;
import com.drasara.ys20.app.report.ui.ReportLand2ViewModel;

/**
 * Binding of the landscape report_land2_activity with the reportland2 model variable. No screen
 * inflates the layout; it has no view with an id.
 */
public abstract class ReportLand2ActivityBinding extends ViewDataBinding {
  /**
   * Null until setReportland2 is called; storing the value is left to the subclass.
   */
  @Bindable
  protected ReportLand2ViewModel mReportland2;

  protected ReportLand2ActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * A null argument clears the model. Storage is left to the concrete subclass.
   */
  public abstract void setReportland2(@Nullable ReportLand2ViewModel reportland2);

  @Nullable
  public ReportLand2ViewModel getReportland2() {
    return mReportland2;
  }

  /**
   * root supplies layout parameters and may be null. The inflated view is added to it only when
   * attachToRoot is true.
   */
  @NonNull
  public static ReportLand2ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportLand2ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ReportLand2ActivityBinding>inflateInternal(inflater, R.layout.report_land2_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must place the returned root
   * view.
   */
  @NonNull
  public static ReportLand2ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportLand2ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ReportLand2ActivityBinding>inflateInternal(inflater, R.layout.report_land2_activity, null, false, component);
  }

  /**
   * The view must be the root of a report_land2_activity layout; the result is cast to this type.
   */
  public static ReportLand2ActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportLand2ActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ReportLand2ActivityBinding)bind(component, view, R.layout.report_land2_activity);
  }
}
