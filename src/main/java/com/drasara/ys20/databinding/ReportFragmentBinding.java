/*
 * Abstract binding for report_fragment. It holds an ImageView, a ListView, a TextView and two
 * RelativeLayouts that a subclass constructor passes in, plus the reportmain view model. Every
 * static inflate overload ends in inflateInternal with R.layout.report_fragment, and the component
 * defaults to DataBindingUtil.getDefaultComponent(). The forms without a parent pass null and
 * attachToRoot false. bind asks the library for the binding of an existing root view and casts it
 * to this type.
 */
package com.drasara.ys20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;
import com.drasara.ys20.app.report.ui.ReportViewModel;

/**
 * View references for report_fragment, each assigned once in the constructor, plus the
 * reportmain model variable.
 */
public abstract class ReportFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView calendar;

  @NonNull
  public final ListView listview1;

  @NonNull
  public final TextView nodata;

  @NonNull
  public final RelativeLayout rbg;

  @NonNull
  public final RelativeLayout titlelayout;

  /**
   * Null until setReportmain is called; storing the value is left to the subclass.
   */
  @Bindable
  protected ReportViewModel mReportmain;

  /**
   * The subclass passes views it found in the inflated layout. They are stored as given, and
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ReportFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView calendar, ListView listview1, TextView nodata, RelativeLayout rbg,
      RelativeLayout titlelayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendar = calendar;
    this.listview1 = listview1;
    this.nodata = nodata;
    this.rbg = rbg;
    this.titlelayout = titlelayout;
  }

  /**
   * A null argument clears the model. Storage is left to the concrete subclass.
   */
  public abstract void setReportmain(@Nullable ReportViewModel reportmain);

  @Nullable
  public ReportViewModel getReportmain() {
    // Returns whatever the subclass stored, which is null before any setReportmain call.
    return mReportmain;
  }

  @NonNull
  public static ReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. When it is false, root still
    // supplies the layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is handed to inflateInternal, which builds the binding for this layout id.
    return ViewDataBinding.<ReportFragmentBinding>inflateInternal(inflater, R.layout.report_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout params of the root element are not applied until the caller
    // adds the view somewhere.
    return ViewDataBinding.<ReportFragmentBinding>inflateInternal(inflater, R.layout.report_fragment, null, false, component);
  }

  /**
   * The view must be the root of a report_fragment layout; the result is cast to this type.
   */
  public static ReportFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for view before the cast.
    return (ReportFragmentBinding)bind(component, view, R.layout.report_fragment);
  }
}
