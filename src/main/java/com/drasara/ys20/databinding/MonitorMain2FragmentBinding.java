/*
 * Gives typed access to the 26 id-bearing views of the monitor_main2_fragment layout and holds an
 * optional MonitorMain2ViewModel. Each static inflate or bind method passes
 * R.layout.monitor_main2_fragment to the ViewDataBinding helpers. Those helpers return a concrete
 * subclass whose constructor assigns every final view field exactly once. Overloads without a
 * component substitute DataBindingUtil.getDefaultComponent(). setMonitor2 is abstract and left to
 * the subclass, while getMonitor2 reads the shared field directly.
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
import com.drasara.ys20.app.monitor.MonitorMain2ViewModel;
import com.drasara.ys20.view.BreathMonitorView2;
import com.drasara.ys20.view.SnoreMonitorView;

public abstract class MonitorMain2FragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView cifen;

  /**
   * Typed as ConstraintLayout, so its constraint-specific methods can be called without a cast.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView dhcsci;

  @NonNull
  public final TextView dhcslable;

  /**
   * A Guideline draws nothing itself. It is exposed so its position, for example through
   * setGuidelinePercent, can be changed at runtime.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout hsjcbottom;

  @NonNull
  public final LinearLayout hsjcbottom2;

  @NonNull
  public final TextView hsjclable;

  @NonNull
  public final TextView hxjclable;

  @NonNull
  public final TextView hxplText;

  @NonNull
  public final TextView jcsctext;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * linearLayout5 and linearLayout6 are declared as RelativeLayout. Only linearLayout and
   * linearLayout7 in this binding are LinearLayout, so the names do not give the types.
   */
  @NonNull
  public final RelativeLayout linearLayout5;

  @NonNull
  public final RelativeLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  /**
   * Typed as the app's BreathMonitorView2, so that class's own methods are reachable without a
   * cast. The Fragment1 binding uses BreathMonitorView1 under the same field name.
   */
  @NonNull
  public final BreathMonitorView2 monitorview1;

  /**
   * Shares the SnoreMonitorView type with the monitorview2 field of the Fragment1 binding.
   */
  @NonNull
  public final SnoreMonitorView monitorview2;

  @NonNull
  public final TextView posture;

  @NonNull
  public final TextView powertext;

  @NonNull
  public final TextView pressure;

  @NonNull
  public final RelativeLayout relativelayout;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final RelativeLayout titlemonitor;

  @NonNull
  public final TextView ysdtqText;

  @NonNull
  public final TextView yshxztText;

  /**
   * The subclass's setMonitor2 writes this field and getMonitor2 reads it. It has a different name
   * and type from the mMonitor field of the other bindings.
   */
  @Bindable
  protected MonitorMain2ViewModel mMonitor2;

  /**
   * The 26 view parameters follow the alphabetical field order, from cifen through yshxztText, not
   * their order in the layout. Each parameter is stored unchanged in the field of the same name.
   */
  protected MonitorMain2FragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cifen, ConstraintLayout container, TextView dhcsci, TextView dhcslable,
      Guideline guideline, LinearLayout hsjcbottom, LinearLayout hsjcbottom2, TextView hsjclable,
      TextView hxjclable, TextView hxplText, TextView jcsctext, LinearLayout linearLayout,
      RelativeLayout linearLayout5, RelativeLayout linearLayout6, LinearLayout linearLayout7,
      BreathMonitorView2 monitorview1, SnoreMonitorView monitorview2, TextView posture,
      TextView powertext, TextView pressure, RelativeLayout relativelayout, TextView score,
      TextView timeText, RelativeLayout titlemonitor, TextView ysdtqText, TextView yshxztText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cifen = cifen;
    this.container = container;
    this.dhcsci = dhcsci;
    this.dhcslable = dhcslable;
    this.guideline = guideline;
    this.hsjcbottom = hsjcbottom;
    this.hsjcbottom2 = hsjcbottom2;
    this.hsjclable = hsjclable;
    this.hxjclable = hxjclable;
    this.hxplText = hxplText;
    this.jcsctext = jcsctext;
    this.linearLayout = linearLayout;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.monitorview1 = monitorview1;
    this.monitorview2 = monitorview2;
    this.posture = posture;
    this.powertext = powertext;
    this.pressure = pressure;
    this.relativelayout = relativelayout;
    this.score = score;
    this.timeText = timeText;
    this.titlemonitor = titlemonitor;
    this.ysdtqText = ysdtqText;
    this.yshxztText = yshxztText;
  }

  public abstract void setMonitor2(@Nullable MonitorMain2ViewModel monitor2);

  @Nullable
  public MonitorMain2ViewModel getMonitor2() {
    return mMonitor2;
  }

  @NonNull
  public static MonitorMain2FragmentBinding inflate(@NonNull LayoutInflater inflater,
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
  public static MonitorMain2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chosen here decides which binding class the library builds.
    return ViewDataBinding.<MonitorMain2FragmentBinding>inflateInternal(inflater, R.layout.monitor_main2_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MonitorMain2FragmentBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static MonitorMain2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MonitorMain2FragmentBinding>inflateInternal(inflater, R.layout.monitor_main2_fragment, null, false, component);
  }

  public static MonitorMain2FragmentBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from monitor_main2_fragment, because the layout
    // id alone selects the binding built.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static MonitorMain2FragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (MonitorMain2FragmentBinding)bind(component, view, R.layout.monitor_main2_fragment);
  }
}
