/*
 * Declares the typed view handles for the monitor_main_fragment layout and the static ways to
 * obtain them. Each overload without a component argument delegates to the matching overload that
 * takes DataBindingUtil.getDefaultComponent(). Those overloads call inflateInternal or bind with
 * R.layout.monitor_main_fragment and cast the result, so the concrete subclass is chosen by the
 * data binding library from the layout. Subclasses pass the views in the constructor's parameter
 * order and implement setMonitor, and getMonitor reads the shared mMonitor field.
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
import com.drasara.ys20.view.BreathMonitorView;
import com.drasara.ys20.view.SnoreMonitorView;

public abstract class MonitorMainFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView cifen;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView dhcsci;

  @NonNull
  public final TextView dhcslable;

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
   * Typed RelativeLayout despite its name, and MonitorMainFragmentBindingImpl casts slot 18 to
   * RelativeLayout to match. linearLayout6 works the same way.
   */
  @NonNull
  public final RelativeLayout linearLayout5;

  @NonNull
  public final RelativeLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final BreathMonitorView monitorview1;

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

  @NonNull
  public final TextView ysdtqText;

  @NonNull
  public final TextView yshxztText;

  @Bindable
  protected MonitorMainViewModel mMonitor;

  /**
   * Parameters follow alphabetical field order. Many of them share the TextView type, so a
   * subclass that swaps two arguments still compiles but wires the wrong views.
   */
  protected MonitorMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cifen, ConstraintLayout container, TextView dhcsci, TextView dhcslable,
      Guideline guideline, LinearLayout hsjcbottom, LinearLayout hsjcbottom2, TextView hsjclable,
      TextView hxjclable, TextView hxplText, TextView jcsctext, LinearLayout linearLayout,
      RelativeLayout linearLayout5, RelativeLayout linearLayout6, LinearLayout linearLayout7,
      BreathMonitorView monitorview1, SnoreMonitorView monitorview2, TextView posture,
      TextView powertext, RelativeLayout relativelayout, TextView score, TextView timeText,
      TextView ysdtqText, TextView yshxztText) {
    // _localFieldCount is the number of observable fields the subclass watches;
    // MonitorMainFragmentBindingImpl passes 0.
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
    this.relativelayout = relativelayout;
    this.score = score;
    this.timeText = timeText;
    this.ysdtqText = ysdtqText;
    this.yshxztText = yshxztText;
  }

  public abstract void setMonitor(@Nullable MonitorMainViewModel Monitor);

  @Nullable
  public MonitorMainViewModel getMonitor() {
    // Returns whatever setMonitor last stored, including null.
    return mMonitor;
  }

  @NonNull
  public static MonitorMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. Otherwise root, if given, only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MonitorMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates monitor_main_fragment and returns the binding registered for that
    // layout. The cast holds because that binding extends this class.
    return ViewDataBinding.<MonitorMainFragmentBinding>inflateInternal(inflater, R.layout.monitor_main_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MonitorMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MonitorMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the returned root is detached and gets no parent layout
    // params.
    return ViewDataBinding.<MonitorMainFragmentBinding>inflateInternal(inflater, R.layout.monitor_main_fragment, null, false, component);
  }

  @NonNull
  public static MonitorMainFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MonitorMainFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated. The cast holds only if the view came from
    // monitor_main_fragment.
    return (MonitorMainFragmentBinding)bind(component, view, R.layout.monitor_main_fragment);
  }
}
