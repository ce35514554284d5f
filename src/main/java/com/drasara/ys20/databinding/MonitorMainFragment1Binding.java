/*
 * Gives typed access to 35 views of the monitor_main_fragment1 layout and holds an optional
 * MonitorMainViewModel. The model has the same name and type as in the me_main_fragment binding.
 * Each static inflate or bind method passes R.layout.monitor_main_fragment1 to the ViewDataBinding
 * helpers. Those helpers return a concrete subclass whose constructor assigns each final view
 * field once. Overloads without a component substitute DataBindingUtil.getDefaultComponent().
 * setMonitor is abstract, while getMonitor reads the shared field directly.
 */
package com.drasara.ys20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;
import com.drasara.ys20.app.monitor.MonitorMainViewModel;
import com.drasara.ys20.view.BreathMonitorView1;
import com.drasara.ys20.view.SnoreMonitorView;

public abstract class MonitorMainFragment1Binding extends ViewDataBinding {
  /**
   * Typed as ConstraintLayout, so constraint-specific calls need no cast.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView dhcslable;

  /**
   * A Guideline draws nothing itself. It is exposed so its position can be moved at runtime.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView hsjclable;

  @NonNull
  public final TextView hxjclable;

  @NonNull
  public final TextView hxplText;

  @NonNull
  public final TextView hxpllable;

  @NonNull
  public final TextView jcsctext;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * In this binding, linearLayout2 to linearLayout4 are RelativeLayout, while linearLayout,
   * linearLayout5, linearLayout6 and linearLayout7 are LinearLayout. In the Main2 binding,
   * linearLayout5 and linearLayout6 are RelativeLayout, so code shared across both bindings cannot
   * rely on one type for these names.
   */
  @NonNull
  public final RelativeLayout linearLayout2;

  @NonNull
  public final RelativeLayout linearLayout3;

  @NonNull
  public final RelativeLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  /**
   * Typed as BreathMonitorView1, whereas the Main2 binding uses BreathMonitorView2 under the same
   * name. Code written for one binding's monitorview1 does not compile against the other without
   * changes.
   */
  @NonNull
  public final BreathMonitorView1 monitorview1;

  /**
   * Same SnoreMonitorView type as in the Main2 binding.
   */
  @NonNull
  public final SnoreMonitorView monitorview2;

  @NonNull
  public final TextView posture;

  @NonNull
  public final TextView powertext;

  @NonNull
  public final RelativeLayout relativelayout;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView ssszlable;

  @NonNull
  public final TextView timeText;

  /**
   * view2, view3 and view4 are typed only as View. Without a cast, only base View methods such as
   * setVisibility are available on them.
   */
  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final TextView ysdtqText;

  @NonNull
  public final TextView ysdtqlable;

  @NonNull
  public final TextView yshxztText;

  @NonNull
  public final TextView yshxztlable;

  @NonNull
  public final TextView zcz;

  @NonNull
  public final TextView zgsc2Text;

  @NonNull
  public final TextView zgsc2lable;

  @NonNull
  public final TextView zgscText;

  @NonNull
  public final TextView zgsclable;

  @Bindable
  protected MonitorMainViewModel mMonitor;

  /**
   * The 35 view parameters follow the alphabetical field order, from container to zgsclable, not
   * their order in the layout. Each is stored unchanged in the field of the same name.
   */
  protected MonitorMainFragment1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, TextView dhcslable, Guideline guideline, TextView hsjclable,
      TextView hxjclable, TextView hxplText, TextView hxpllable, TextView jcsctext,
      LinearLayout linearLayout, RelativeLayout linearLayout2, RelativeLayout linearLayout3,
      RelativeLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6,
      LinearLayout linearLayout7, BreathMonitorView1 monitorview1, SnoreMonitorView monitorview2,
      TextView posture, TextView powertext, RelativeLayout relativelayout, TextView score,
      TextView ssszlable, TextView timeText, View view2, View view3, View view4, TextView ysdtqText,
      TextView ysdtqlable, TextView yshxztText, TextView yshxztlable, TextView zcz,
      TextView zgsc2Text, TextView zgsc2lable, TextView zgscText, TextView zgsclable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.dhcslable = dhcslable;
    this.guideline = guideline;
    this.hsjclable = hsjclable;
    this.hxjclable = hxjclable;
    this.hxplText = hxplText;
    this.hxpllable = hxpllable;
    this.jcsctext = jcsctext;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.monitorview1 = monitorview1;
    this.monitorview2 = monitorview2;
    this.posture = posture;
    this.powertext = powertext;
    this.relativelayout = relativelayout;
    this.score = score;
    this.ssszlable = ssszlable;
    this.timeText = timeText;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.ysdtqText = ysdtqText;
    this.ysdtqlable = ysdtqlable;
    this.yshxztText = yshxztText;
    this.yshxztlable = yshxztlable;
    this.zcz = zcz;
    this.zgsc2Text = zgsc2Text;
    this.zgsc2lable = zgsc2lable;
    this.zgscText = zgscText;
    this.zgsclable = zgsclable;
  }

  /**
   * Declared with the same name and parameter type as in the me_main_fragment binding, so one
   * model instance can be handed to both.
   */
  public abstract void setMonitor(@Nullable MonitorMainViewModel monitor);

  @Nullable
  public MonitorMainViewModel getMonitor() {
    return mMonitor;
  }

  @NonNull
  public static MonitorMainFragment1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If root is non-null and attachToRoot is true, the inflated tree is added to root. Otherwise
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static MonitorMainFragment1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chosen here decides which binding class the library builds. root and
    // attachToRoot go to the inflater unchanged.
    return ViewDataBinding.<MonitorMainFragment1Binding>inflateInternal(inflater, R.layout.monitor_main_fragment1, root, attachToRoot, component);
  }

  @NonNull
  public static MonitorMainFragment1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the top view gets no container layout parameters and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static MonitorMainFragment1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false, matching the single-argument overload.
    return ViewDataBinding.<MonitorMainFragment1Binding>inflateInternal(inflater, R.layout.monitor_main_fragment1, null, false, component);
  }

  public static MonitorMainFragment1Binding bind(@NonNull View view) {
    // Uses the default component. The view must be the root of a tree inflated from
    // monitor_main_fragment1.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static MonitorMainFragment1Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id, not the view, selects the binding class that is built, and the result is cast
    // to this type.
    return (MonitorMainFragment1Binding)bind(component, view, R.layout.monitor_main_fragment1);
  }
}
