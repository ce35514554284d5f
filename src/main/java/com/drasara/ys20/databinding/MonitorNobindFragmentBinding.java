/*
 * Declares typed view references and a bindable MonitorNoBindViewModel slot for the
 * monitor_nobind_fragment layout, plus static entry points that build a concrete binding from that
 * layout. The overloads without a component argument forward with
 * DataBindingUtil.getDefaultComponent(). Every path ends in inflateInternal or the base bind with
 * R.layout.monitor_nobind_fragment, and the subclass supplies setNobind.
 */
package com.drasara.ys20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;
import com.drasara.ys20.app.monitor.MonitorNoBindViewModel;

public abstract class MonitorNobindFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView gobuys;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button login;

  @NonNull
  public final TextView textView;

  /**
   * Filled by the subclass's setNobind; it stays null until then, and getNobind passes it straight
   * back.
   */
  @Bindable
  protected MonitorNoBindViewModel mNobind;

  protected MonitorNobindFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView gobuys, ImageView image, Button login, TextView textView) {
    // _localFieldCount tells the base class how many observable fields to track; the shown
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.gobuys = gobuys;
    this.image = image;
    this.login = login;
    this.textView = textView;
  }

  public abstract void setNobind(@Nullable MonitorNoBindViewModel Nobind);

  @Nullable
  public MonitorNoBindViewModel getNobind() {
    return mNobind;
  }

  @NonNull
  public static MonitorNobindFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root, attaching the result only when attachToRoot is true, and returns the
    // binding created for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MonitorNobindFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MonitorNobindFragmentBinding>inflateInternal(inflater, R.layout.monitor_nobind_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MonitorNobindFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MonitorNobindFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no layout params from a
    // container and the caller must add it somewhere.
    return ViewDataBinding.<MonitorNobindFragmentBinding>inflateInternal(inflater, R.layout.monitor_nobind_fragment, null, false, component);
  }

  public static MonitorNobindFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MonitorNobindFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from monitor_nobind_fragment, the layout id passed here.
    return (MonitorNobindFragmentBinding)bind(component, view, R.layout.monitor_nobind_fragment);
  }
}
