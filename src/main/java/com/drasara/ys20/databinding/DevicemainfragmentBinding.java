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
import com.drasara.ys20.app.device.ui.DeviceMainViewModel;

/**
 * Binding of devicemainfragment with the device model variable. DeviceMainFragment finds its
 * views from the root itself, so no view is kept here.
 */
public abstract class DevicemainfragmentBinding extends ViewDataBinding {
  /**
   * Null until setDevice is called; storing the value is left to the subclass.
   */
  @Bindable
  protected DeviceMainViewModel mDevice;

  protected DevicemainfragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * A null argument clears the model. Storage is left to the concrete subclass.
   */
  public abstract void setDevice(@Nullable DeviceMainViewModel device);

  @Nullable
  public DeviceMainViewModel getDevice() {
    return mDevice;
  }

  /**
   * root supplies layout parameters and may be null. The inflated view is added to it only when
   * attachToRoot is true.
   */
  @NonNull
  public static DevicemainfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DevicemainfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DevicemainfragmentBinding>inflateInternal(inflater, R.layout.devicemainfragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must place the returned root
   * view.
   */
  @NonNull
  public static DevicemainfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DevicemainfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DevicemainfragmentBinding>inflateInternal(inflater, R.layout.devicemainfragment, null, false, component);
  }

  /**
   * The view must be the root of a devicemainfragment layout; the result is cast to this type.
   */
  public static DevicemainfragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DevicemainfragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (DevicemainfragmentBinding)bind(component, view, R.layout.devicemainfragment);
  }
}
