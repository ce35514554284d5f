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
import com.drasara.ys20.entity.AppUser;

/**
 * Binding of R.layout.layout with the user variable that MainActivity sets.
 */
public abstract class LayoutBinding extends ViewDataBinding {
  /**
   * Null until setUser is called, or when the DAO found no user; storing it is left to the
   * subclass.
   */
  @Bindable
  protected AppUser mUser;

  protected LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * A null argument clears the user. Storage is left to the concrete subclass.
   */
  public abstract void setUser(@Nullable AppUser user);

  @Nullable
  public AppUser getUser() {
    return mUser;
  }

  /**
   * root supplies layout parameters and may be null. The inflated view is added to it only when
   * attachToRoot is true.
   */
  @NonNull
  public static LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBinding>inflateInternal(inflater, R.layout.layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must place the returned root
   * view.
   */
  @NonNull
  public static LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBinding>inflateInternal(inflater, R.layout.layout, null, false, component);
  }

  /**
   * The view must be the root of a layout layout; the result is cast to this type.
   */
  public static LayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBinding)bind(component, view, R.layout.layout);
  }
}
