/*
 * Tells the Android data binding runtime which generated binding class to build for each of this
 * app's eleven layouts. A static table turns an R.layout id into a local constant from 1 to 11.
 * getDataBinder switches on that constant and checks that the root view's tag is exactly the
 * expected tag string before constructing the binding. getLayoutId runs the other way, from tag
 * string to R.layout id, and convertBrIdToString turns binding variable ids into names. All lookup
 * tables are filled once in static initializers and are only read afterwards.
 */
package com.obsatro.telematics.installer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obsatro.telematics.installer.databinding.ActivityConnectToTrailerBindingImpl;
import com.obsatro.telematics.installer.databinding.ActivityTrailerActivationBindingImpl;
import com.obsatro.telematics.installer.databinding.ConfirmDialogContentBindingImpl;
import com.obsatro.telematics.installer.databinding.FragmentCameraAddBindingImpl;
import com.obsatro.telematics.installer.databinding.FragmentCameraOverviewBindingImpl;
import com.obsatro.telematics.installer.databinding.FragmentCameraOverviewItemBindingImpl;
import com.obsatro.telematics.installer.databinding.FragmentTrailerActivationConfigBindingImpl;
import com.obsatro.telematics.installer.databinding.FragmentTrailerActivationConfirmationAxleBindingImpl;
import com.obsatro.telematics.installer.databinding.FragmentTrailerActivationConfirmationBindingImpl;
import com.obsatro.telematics.installer.databinding.FragmentTrailerActivationTpmsReceiverBoxConfigBindingImpl;
import com.obsatro.telematics.installer.databinding.FragmentWizardBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no state of their own; all data sits in static tables shared by every instance.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean that the layout id is not one of these.
   */
  private static final int LAYOUT_ACTIVITYCONNECTTOTRAILER = 1;

  private static final int LAYOUT_ACTIVITYTRAILERACTIVATION = 2;

  private static final int LAYOUT_CONFIRMDIALOGCONTENT = 3;

  private static final int LAYOUT_FRAGMENTCAMERAADD = 4;

  private static final int LAYOUT_FRAGMENTCAMERAOVERVIEW = 5;

  private static final int LAYOUT_FRAGMENTCAMERAOVERVIEWITEM = 6;

  private static final int LAYOUT_FRAGMENTTRAILERACTIVATIONCONFIG = 7;

  private static final int LAYOUT_FRAGMENTTRAILERACTIVATIONCONFIRMATION = 8;

  private static final int LAYOUT_FRAGMENTTRAILERACTIVATIONCONFIRMATIONAXLE = 9;

  private static final int LAYOUT_FRAGMENTTRAILERACTIVATIONTPMSRECEIVERBOXCONFIG = 10;

  private static final int LAYOUT_FRAGMENTWIZARDBAR = 11;

  /**
   * The initial capacity matches the eleven entries added in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // Runs once when the class loads, before any getDataBinder call can read the table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connect_to_trailer, LAYOUT_ACTIVITYCONNECTTOTRAILER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_trailer_activation, LAYOUT_ACTIVITYTRAILERACTIVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confirm_dialog_content, LAYOUT_CONFIRMDIALOGCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera_add, LAYOUT_FRAGMENTCAMERAADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera_overview, LAYOUT_FRAGMENTCAMERAOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera_overview_item, LAYOUT_FRAGMENTCAMERAOVERVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trailer_activation_config, LAYOUT_FRAGMENTTRAILERACTIVATIONCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trailer_activation_confirmation, LAYOUT_FRAGMENTTRAILERACTIVATIONCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trailer_activation_confirmation_axle, LAYOUT_FRAGMENTTRAILERACTIVATIONCONFIRMATIONAXLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trailer_activation_tpms_receiver_box_config, LAYOUT_FRAGMENTTRAILERACTIVATIONTPMSRECEIVERBOXCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wizard_bar, LAYOUT_FRAGMENTWIZARDBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table yields 0, skips the whole block and ends in a null result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout this mapper knows must arrive with a tagged root view; a missing tag throws
      // before any tag comparison.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case compares the tag with one exact string and throws IllegalArgumentException,
      // naming the layout and the received tag, on any other value. A tag is never used to pick a
      // different layout.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONNECTTOTRAILER: {
          // The same tag string is a key in InnerLayoutIdLookup; the two copies must stay equal
          // for a layout to resolve in both directions.
          if("layout/activity_connect_to_trailer_0".equals(tag)) {
            return new ActivityConnectToTrailerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_connect_to_trailer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRAILERACTIVATION: {
          if("layout/activity_trailer_activation_0".equals(tag)) {
            return new ActivityTrailerActivationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_trailer_activation is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIRMDIALOGCONTENT: {
          if("layout/confirm_dialog_content_0".equals(tag)) {
            return new ConfirmDialogContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for confirm_dialog_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMERAADD: {
          if("layout/fragment_camera_add_0".equals(tag)) {
            return new FragmentCameraAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera_add is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMERAOVERVIEW: {
          if("layout/fragment_camera_overview_0".equals(tag)) {
            return new FragmentCameraOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMERAOVERVIEWITEM: {
          if("layout/fragment_camera_overview_item_0".equals(tag)) {
            return new FragmentCameraOverviewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera_overview_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRAILERACTIVATIONCONFIG: {
          if("layout/fragment_trailer_activation_config_0".equals(tag)) {
            return new FragmentTrailerActivationConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trailer_activation_config is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRAILERACTIVATIONCONFIRMATION: {
          if("layout/fragment_trailer_activation_confirmation_0".equals(tag)) {
            return new FragmentTrailerActivationConfirmationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trailer_activation_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRAILERACTIVATIONCONFIRMATIONAXLE: {
          if("layout/fragment_trailer_activation_confirmation_axle_0".equals(tag)) {
            return new FragmentTrailerActivationConfirmationAxleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trailer_activation_confirmation_axle is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRAILERACTIVATIONTPMSRECEIVERBOXCONFIG: {
          if("layout/fragment_trailer_activation_tpms_receiver_box_config_0".equals(tag)) {
            return new FragmentTrailerActivationTpmsReceiverBoxConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trailer_activation_tpms_receiver_box_config is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIZARDBAR: {
          if("layout/fragment_wizard_bar_0".equals(tag)) {
            return new FragmentWizardBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wizard_bar is invalid. Received: " + tag);
        }
      }
    }
    // The switch has a case for each of the eleven constants, so only ids missing from the lookup
    // reach this line.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // With no views there is no tag to check, so null is returned at once.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for null. For these layouts this overload
      // ends in null or an exception and never builds a binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag, so callers cannot tell the
    // two apart.
    if (tag == null) {
      return 0;
    }
    // Returns the R.layout id stored for the exact tag string; the ternary below keeps a missing
    // key from unboxing null into a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 10 are not in the table, so SparseArray.get returns null for them.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because the base adapters mapper has the same simple name as this class; it
    // is the only dependency listed.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Keys and names mirror the constants in BR one for one, so a variable added to BR needs a
     * matching entry here for convertBrIdToString to name it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "camera");
      sKeys.put(2, "mainText");
      sKeys.put(3, "model");
      sKeys.put(4, "title");
      sKeys.put(5, "wizardButtonLeftColor");
      sKeys.put(6, "wizardButtonLeftGone");
      sKeys.put(7, "wizardButtonLeftText");
      sKeys.put(8, "wizardButtonRightDisabled");
      sKeys.put(9, "wizardButtonRightGone");
      sKeys.put(10, "wizardButtonRightText");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds the same eleven tag strings that getDataBinder compares, each mapped to its R.layout
     * id for getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_connect_to_trailer_0", R.layout.activity_connect_to_trailer);
      sKeys.put("layout/activity_trailer_activation_0", R.layout.activity_trailer_activation);
      sKeys.put("layout/confirm_dialog_content_0", R.layout.confirm_dialog_content);
      sKeys.put("layout/fragment_camera_add_0", R.layout.fragment_camera_add);
      sKeys.put("layout/fragment_camera_overview_0", R.layout.fragment_camera_overview);
      sKeys.put("layout/fragment_camera_overview_item_0", R.layout.fragment_camera_overview_item);
      sKeys.put("layout/fragment_trailer_activation_config_0", R.layout.fragment_trailer_activation_config);
      sKeys.put("layout/fragment_trailer_activation_confirmation_0", R.layout.fragment_trailer_activation_confirmation);
      sKeys.put("layout/fragment_trailer_activation_confirmation_axle_0", R.layout.fragment_trailer_activation_confirmation_axle);
      sKeys.put("layout/fragment_trailer_activation_tpms_receiver_box_config_0", R.layout.fragment_trailer_activation_tpms_receiver_box_config);
      sKeys.put("layout/fragment_wizard_bar_0", R.layout.fragment_wizard_bar);
    }
  }
}
