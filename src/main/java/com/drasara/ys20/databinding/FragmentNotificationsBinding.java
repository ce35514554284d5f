/*
 * Abstract data binding of fragment_notifications. The inflate overloads without a component pass
 * DataBindingUtil's default component on. Those with a component hand the layout id to
 * inflateInternal, which inflates the layout and returns its binding. The bind overloads attach to
 * a root that is already inflated instead.
 */
package com.drasara.ys20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;

/**
 * Binding of fragment_notifications, a layout with no variable and no view with an id.
 */
public abstract class FragmentNotificationsBinding extends ViewDataBinding {
  protected FragmentNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The local field count is passed through to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root, attachToRoot has no effect, and the view gets no layout params from a
    // parent.
    return ViewDataBinding.<FragmentNotificationsBinding>inflateInternal(inflater, R.layout.fragment_notifications, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above but with no parent, so the root view comes back unattached.
    return ViewDataBinding.<FragmentNotificationsBinding>inflateInternal(inflater, R.layout.fragment_notifications, null, false, component);
  }

  /**
   * The view must be the root of a fragment_notifications layout; the result is cast to this type.
   */
  public static FragmentNotificationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding the library makes for the view, and the cast narrows its
    // ViewDataBinding result.
    return (FragmentNotificationsBinding)bind(component, view, R.layout.fragment_notifications);
  }
}
