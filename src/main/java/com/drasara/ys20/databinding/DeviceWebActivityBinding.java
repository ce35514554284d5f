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
import com.drasara.ys20.app.device.ui.DeviceWebViewModel;

/**
 * Binding of device_web_activity with the deviceweb model variable. DeviceWebActivty finds the
 * web view and the title bar itself, so no view is kept here.
 */
public abstract class DeviceWebActivityBinding extends ViewDataBinding {
  /**
   * Null until setDeviceweb is called; storing the value is left to the subclass.
   */
  @Bindable
  protected DeviceWebViewModel mDeviceweb;

  protected DeviceWebActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * A null argument clears the model. Storage is left to the concrete subclass.
   */
  public abstract void setDeviceweb(@Nullable DeviceWebViewModel deviceweb);

  @Nullable
  public DeviceWebViewModel getDeviceweb() {
    return mDeviceweb;
  }

  /**
   * root supplies layout parameters and may be null. The inflated view is added to it only when
   * attachToRoot is true.
   */
  @NonNull
  public static DeviceWebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceWebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeviceWebActivityBinding>inflateInternal(inflater, R.layout.device_web_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must place the returned root
   * view.
   */
  @NonNull
  public static DeviceWebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceWebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeviceWebActivityBinding>inflateInternal(inflater, R.layout.device_web_activity, null, false, component);
  }

  /**
   * The view must be the root of a device_web_activity layout; the result is cast to this type.
   */
  public static DeviceWebActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceWebActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (DeviceWebActivityBinding)bind(component, view, R.layout.device_web_activity);
  }
}
