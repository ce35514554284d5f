/*
 * Declares the typed view handles for the monitor_mainys21_2nd_fragment layout and the static
 * inflate and bind entry points that return them. The entry points mirror the other fragment
 * binding: overloads without a component argument fall through to the default component, and the
 * rest hand R.layout.monitor_mainys21_2nd_fragment to inflateInternal or bind and cast the result.
 * This layout adds a titlemonitor container and uses BreathMonitorView3 for monitorview1. Its
 * model is a MonitorMain2ViewModel held in mMonitor2 and reached through setMonitor2 and
 * getMonitor2.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;
import com.drasara.ys20.app.monitor.MonitorMain2ViewModel;
import com.drasara.ys20.view.BreathMonitorView3;
import com.drasara.ys20.view.SnoreMonitorView;

public abstract class MonitorMainys212ndFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView cifen;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView dhcsci;

  @NonNull
  public final TextView dhcslable;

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
   * Typed RelativeLayout despite its name, as is linearLayout6. A subclass must cast their slots
   * to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout linearLayout5;

  @NonNull
  public final RelativeLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  /**
   * Typed BreathMonitorView3, so a subclass's cast for this slot must use that class.
   */
  @NonNull
  public final BreathMonitorView3 monitorview1;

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
  public final TextView timeText;

  /**
   * A field the other fragment binding lacks. It sits between timeText and ysdtqText in the
   * constructor's parameter order.
   */
  @NonNull
  public final RelativeLayout titlemonitor;

  @NonNull
  public final TextView ysdtqText;

  @NonNull
  public final TextView yshxztText;

  /**
   * Distinct from mMonitor in MonitorMainFragmentBinding. Only a subclass's setMonitor2 writes it,
   * and it is null until then.
   */
  @Bindable
  protected MonitorMain2ViewModel mMonitor2;

  /**
   * Views must arrive in this alphabetical order. Most parameters share the TextView type, so an
   * argument passed in the wrong position still compiles but binds the wrong view.
   */
  protected MonitorMainys212ndFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cifen, ConstraintLayout container, TextView dhcsci,
      TextView dhcslable, LinearLayout hsjcbottom, LinearLayout hsjcbottom2, TextView hsjclable,
      TextView hxjclable, TextView hxplText, TextView jcsctext, LinearLayout linearLayout,
      RelativeLayout linearLayout5, RelativeLayout linearLayout6, LinearLayout linearLayout7,
      BreathMonitorView3 monitorview1, SnoreMonitorView monitorview2, TextView posture,
      TextView powertext, RelativeLayout relativelayout, TextView score, TextView timeText,
      RelativeLayout titlemonitor, TextView ysdtqText, TextView yshxztText) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass will watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.cifen = cifen;
    this.container = container;
    this.dhcsci = dhcsci;
    this.dhcslable = dhcslable;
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
    this.relativelayout = relativelayout;
    this.score = score;
    this.timeText = timeText;
    this.titlemonitor = titlemonitor;
    this.ysdtqText = ysdtqText;
    this.yshxztText = yshxztText;
  }

  public abstract void setMonitor2(@Nullable MonitorMain2ViewModel Monitor2);

  @Nullable
  public MonitorMain2ViewModel getMonitor2() {
    // Returns the last model stored by setMonitor2, or null.
    return mMonitor2;
  }

  @NonNull
  public static MonitorMainys212ndFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. attachToRoot decides whether the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MonitorMainys212ndFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates monitor_mainys21_2nd_fragment and casts the binding the library registered for it
    // to this type.
    return ViewDataBinding.<MonitorMainys212ndFragmentBinding>inflateInternal(inflater, R.layout.monitor_mainys21_2nd_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MonitorMainys212ndFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MonitorMainys212ndFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the returned root itself.
    return ViewDataBinding.<MonitorMainys212ndFragmentBinding>inflateInternal(inflater, R.layout.monitor_mainys21_2nd_fragment, null, false, component);
  }

  @NonNull
  public static MonitorMainys212ndFragmentBinding bind(@NonNull View view) {
    // Binds a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MonitorMainys212ndFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from monitor_mainys21_2nd_fragment.
    return (MonitorMainys212ndFragmentBinding)bind(component, view, R.layout.monitor_mainys21_2nd_fragment);
  }
}
