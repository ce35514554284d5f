/*
 * Gives typed access to the views of the me_main_fragment layout and holds an optional
 * MonitorMainViewModel. Each static inflate or bind method passes R.layout.me_main_fragment to the
 * ViewDataBinding helpers. Those helpers return a concrete subclass whose constructor fills every
 * final view field once. Overloads without a component pass DataBindingUtil.getDefaultComponent()
 * on to their Object-taking siblings. setMonitor is abstract and left to the subclass, while
 * getMonitor reads the shared field directly.
 */
package com.drasara.ys20.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.R;
import com.drasara.ys20.app.monitor.MonitorMainViewModel;
import com.drasara.ys20.view.RoundImageButtonView;

public abstract class MeMainFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bzsm;

  @NonNull
  public final RelativeLayout gywm;

  @NonNull
  public final RoundImageButtonView head;

  @NonNull
  public final TextView id;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final RelativeLayout shxg;

  @NonNull
  public final RelativeLayout txsz;

  @NonNull
  public final RelativeLayout yjfk;

  @NonNull
  public final RelativeLayout zhaq;

  @Bindable
  protected MonitorMainViewModel mMonitor;

  /**
   * Takes views that were already found in the inflated tree. The view parameters follow the
   * alphabetical field order, not their order in the layout. _localFieldCount goes to
   * ViewDataBinding, which sizes its array of observable-field listeners from it.
   */
  protected MeMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bzsm, RelativeLayout gywm, RoundImageButtonView head, TextView id,
      TextView nickname, RelativeLayout shxg, RelativeLayout txsz, RelativeLayout yjfk,
      RelativeLayout zhaq) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bzsm = bzsm;
    this.gywm = gywm;
    this.head = head;
    this.id = id;
    this.nickname = nickname;
    this.shxg = shxg;
    this.txsz = txsz;
    this.yjfk = yjfk;
    this.zhaq = zhaq;
  }

  public abstract void setMonitor(@Nullable MonitorMainViewModel monitor);

  @Nullable
  public MonitorMainViewModel getMonitor() {
    return mMonitor;
  }

  /**
   * If root is non-null and attachToRoot is true, the inflated tree is added to root. Otherwise
   * root only supplies layout parameters for the top view.
   */
  @NonNull
  public static MeMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static MeMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chosen here decides which binding class the library builds.
    return ViewDataBinding.<MeMainFragmentBinding>inflateInternal(inflater, R.layout.me_main_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the top view gets no container layout parameters and is not
   * attached anywhere.
   */
  @NonNull
  public static MeMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static MeMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MeMainFragmentBinding>inflateInternal(inflater, R.layout.me_main_fragment, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from me_main_fragment, because the layout id
   * alone selects the binding built.
   */
  public static MeMainFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static MeMainFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (MeMainFragmentBinding)bind(component, view, R.layout.me_main_fragment);
  }
}
