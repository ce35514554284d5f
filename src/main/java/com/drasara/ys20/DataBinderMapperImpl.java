/*
 * Maps layout resource ids and root-view tags to view binding classes for the data binding
 * runtime. A call to getDataBinder first turns the resource id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one string accepted
 * for that layout before building the binding. getLayoutId runs the other way, from a tag string
 * back to the resource id, and convertBrIdToString turns a numeric binding variable id into its
 * name. All lookup tables are static and filled once in static initializers, so every instance
 * shares them and later calls only read them.
 */
package com.drasara.ys20;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drasara.ys20.databinding.ActivityMain2BindingImpl;
import com.drasara.ys20.databinding.DeviceWebActivityBindingImpl;
import com.drasara.ys20.databinding.DevicemainfragmentBindingImpl;
import com.drasara.ys20.databinding.FragmentNotificationsBindingImpl;
import com.drasara.ys20.databinding.LayoutBindingImpl;
import com.drasara.ys20.databinding.MeMainFragmentBindingImpl;
import com.drasara.ys20.databinding.MonitorMain2FragmentBindingImpl;
import com.drasara.ys20.databinding.MonitorMainFragment1BindingImpl;
import com.drasara.ys20.databinding.MonitorMainFragmentBindingImpl;
import com.drasara.ys20.databinding.MonitorMainys212ndFragmentBindingImpl;
import com.drasara.ys20.databinding.MonitorNobindFragmentBindingImpl;
import com.drasara.ys20.databinding.ReportDetailsActivityBindingImpl;
import com.drasara.ys20.databinding.ReportFragmentBindingImpl;
import com.drasara.ys20.databinding.ReportLand2ActivityBindingImpl;
import com.drasara.ys20.databinding.ReportLand3ActivityBindingImpl;
import com.drasara.ys20.databinding.ReportLandActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sixteen layouts are known here. Each must appear in the id lookup, in the switch of the
 * single-view getDataBinder and in InnerLayoutIdLookup with the same tag, or binding that layout
 * fails or returns null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 16 and must stay above zero, because a missing key in
   * INTERNAL_LAYOUT_ID_LOOKUP reads as 0, which getDataBinder treats as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYMAIN2 = 1;

  private static final int LAYOUT_DEVICEWEBACTIVITY = 2;

  private static final int LAYOUT_DEVICEMAINFRAGMENT = 3;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONS = 4;

  private static final int LAYOUT_LAYOUT = 5;

  private static final int LAYOUT_MEMAINFRAGMENT = 6;

  private static final int LAYOUT_MONITORMAIN2FRAGMENT = 7;

  private static final int LAYOUT_MONITORMAINFRAGMENT = 8;

  private static final int LAYOUT_MONITORMAINFRAGMENT1 = 9;

  private static final int LAYOUT_MONITORMAINYS212NDFRAGMENT = 10;

  private static final int LAYOUT_MONITORNOBINDFRAGMENT = 11;

  private static final int LAYOUT_REPORTDETAILSACTIVITY = 12;

  private static final int LAYOUT_REPORTFRAGMENT = 13;

  private static final int LAYOUT_REPORTLAND2ACTIVITY = 14;

  private static final int LAYOUT_REPORTLAND3ACTIVITY = 15;

  private static final int LAYOUT_REPORTLANDACTIVITY = 16;

  /**
   * Keyed by the resource id from R.layout and valued by the local numbers above; the capacity of
   * 16 matches the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.activity_main2, LAYOUT_ACTIVITYMAIN2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.device_web_activity, LAYOUT_DEVICEWEBACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.devicemainfragment, LAYOUT_DEVICEMAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.fragment_notifications, LAYOUT_FRAGMENTNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.layout, LAYOUT_LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.me_main_fragment, LAYOUT_MEMAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.monitor_main2_fragment, LAYOUT_MONITORMAIN2FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.monitor_main_fragment, LAYOUT_MONITORMAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.monitor_main_fragment1, LAYOUT_MONITORMAINFRAGMENT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.monitor_mainys21_2nd_fragment, LAYOUT_MONITORMAINYS212NDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.monitor_nobind_fragment, LAYOUT_MONITORNOBINDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.report_details_activity, LAYOUT_REPORTDETAILSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.report_fragment, LAYOUT_REPORTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.report_land2_activity, LAYOUT_REPORTLAND2ACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.report_land3_activity, LAYOUT_REPORTLAND3ACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drasara.ys20.R.layout.report_land_activity, LAYOUT_REPORTLANDACTIVITY);
  }

  /**
   * Builds the binding for a single-root layout. For example, layoutId
   * R.layout.report_land_activity yields 16 from the lookup, and the switch reaches
   * LAYOUT_REPORTLANDACTIVITY. Only a root tag equal to "layout-land/report_land_activity_0" then
   * produces a ReportLandActivityBindingImpl; any other tag throws IllegalArgumentException naming
   * the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so ids of layouts outside this
    // mapper fall through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag is read only after the layout is known, so a known layout whose root has no
      // tag fails at once with a RuntimeException rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case returns a binding only for its one exact tag and otherwise throws, so no case
      // falls through to the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN2: {
          // Tags are compared with equals on the string constant, so a tag that is not an equal
          // String never matches and leads to the exception below.
          if ("layout/activity_main2_0".equals(tag)) {
            return new ActivityMain2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main2 is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEWEBACTIVITY: {
          if ("layout/device_web_activity_0".equals(tag)) {
            return new DeviceWebActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_web_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEMAINFRAGMENT: {
          if ("layout/devicemainfragment_0".equals(tag)) {
            return new DevicemainfragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for devicemainfragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONS: {
          if ("layout/fragment_notifications_0".equals(tag)) {
            return new FragmentNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUT: {
          if ("layout/layout_0".equals(tag)) {
            return new LayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEMAINFRAGMENT: {
          if ("layout/me_main_fragment_0".equals(tag)) {
            return new MeMainFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for me_main_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MONITORMAIN2FRAGMENT: {
          if ("layout/monitor_main2_fragment_0".equals(tag)) {
            return new MonitorMain2FragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for monitor_main2_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MONITORMAINFRAGMENT: {
          if ("layout/monitor_main_fragment_0".equals(tag)) {
            return new MonitorMainFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for monitor_main_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MONITORMAINFRAGMENT1: {
          if ("layout/monitor_main_fragment1_0".equals(tag)) {
            return new MonitorMainFragment1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for monitor_main_fragment1 is invalid. Received: " + tag);
        }
        case  LAYOUT_MONITORMAINYS212NDFRAGMENT: {
          if ("layout/monitor_mainys21_2nd_fragment_0".equals(tag)) {
            return new MonitorMainys212ndFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for monitor_mainys21_2nd_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MONITORNOBINDFRAGMENT: {
          if ("layout/monitor_nobind_fragment_0".equals(tag)) {
            return new MonitorNobindFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for monitor_nobind_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTDETAILSACTIVITY: {
          if ("layout/report_details_activity_0".equals(tag)) {
            return new ReportDetailsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_details_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTFRAGMENT: {
          if ("layout/report_fragment_0".equals(tag)) {
            return new ReportFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTLAND2ACTIVITY: {
          // The three report_land layouts carry a "layout-land/" prefix instead of "layout/", so a
          // root tagged with the plain "layout/" form is rejected here.
          if ("layout-land/report_land2_activity_0".equals(tag)) {
            return new ReportLand2ActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_land2_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTLAND3ACTIVITY: {
          if ("layout-land/report_land3_activity_0".equals(tag)) {
            return new ReportLand3ActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_land3_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTLANDACTIVITY: {
          if ("layout-land/report_land_activity_0".equals(tag)) {
            return new ReportLandActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for report_land_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids that map to 0. The switch has no default, but every local number from 1
    // to 16 has its own case that either returns or throws.
    return null;
  }

  /**
   * Variant for layouts with several root views; it inspects only the first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // As in the single-view variant, a known layout with an untagged first root throws.
      // Otherwise no case here builds a binding, so the result is null for every layout in this
      // mapper.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout id, using InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null tags return 0 without touching the map. Unknown tags also give 0 below, since
    // HashMap.get returns null for them.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/layout_0" yields R.layout.layout, while "layout/layout_1" is not a key
    // and gives 0. The unboxing on the next line is guarded by the null test.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Converts a binding variable id into its name using InnerBrLookup. Ids 0 to 11 are known, for
   * example 5 gives "monitor2"; any other id gives null, because SparseArray.get returns null for
   * missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one relies on: here a one-element list holding the mapper from
   * the androidx base adapters library, created fresh on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the binding variable names. As a nested class, its table is filled only when first used,
   * on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 11 in order with no gaps; the capacity of 12 matches the entry count.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "device");
      sKeys.put(2, "deviceweb");
      sKeys.put(3, "main");
      sKeys.put(4, "monitor");
      sKeys.put(5, "monitor2");
      sKeys.put(6, "nobind");
      sKeys.put(7, "reportdetails");
      sKeys.put(8, "reportland");
      sKeys.put(9, "reportland2");
      sKeys.put(10, "reportmain");
      sKeys.put(11, "user");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder, loaded on first use by getLayoutId. Each key here
   * must equal the string its case in the switch accepts, or getLayoutId and getDataBinder
   * disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_main2_0", com.drasara.ys20.R.layout.activity_main2);
      sKeys.put("layout/device_web_activity_0", com.drasara.ys20.R.layout.device_web_activity);
      sKeys.put("layout/devicemainfragment_0", com.drasara.ys20.R.layout.devicemainfragment);
      sKeys.put("layout/fragment_notifications_0", com.drasara.ys20.R.layout.fragment_notifications);
      sKeys.put("layout/layout_0", com.drasara.ys20.R.layout.layout);
      sKeys.put("layout/me_main_fragment_0", com.drasara.ys20.R.layout.me_main_fragment);
      sKeys.put("layout/monitor_main2_fragment_0", com.drasara.ys20.R.layout.monitor_main2_fragment);
      sKeys.put("layout/monitor_main_fragment_0", com.drasara.ys20.R.layout.monitor_main_fragment);
      sKeys.put("layout/monitor_main_fragment1_0", com.drasara.ys20.R.layout.monitor_main_fragment1);
      sKeys.put("layout/monitor_mainys21_2nd_fragment_0", com.drasara.ys20.R.layout.monitor_mainys21_2nd_fragment);
      sKeys.put("layout/monitor_nobind_fragment_0", com.drasara.ys20.R.layout.monitor_nobind_fragment);
      sKeys.put("layout/report_details_activity_0", com.drasara.ys20.R.layout.report_details_activity);
      sKeys.put("layout/report_fragment_0", com.drasara.ys20.R.layout.report_fragment);
      sKeys.put("layout-land/report_land2_activity_0", com.drasara.ys20.R.layout.report_land2_activity);
      sKeys.put("layout-land/report_land3_activity_0", com.drasara.ys20.R.layout.report_land3_activity);
      sKeys.put("layout-land/report_land_activity_0", com.drasara.ys20.R.layout.report_land_activity);
    }
  }
}
