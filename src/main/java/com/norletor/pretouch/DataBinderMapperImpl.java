/*
 * Maps two dialog layouts to their data binding classes. A layout resource id is turned into a
 * local id through LAYOUT_ID_MAP, the root view's tag is checked, and then the matching binding is
 * built. The two nested lookup classes map tags back to layout ids and binding ids to names.
 * collectDependencies supplies the mappers of the two libraries whose bindings this module also
 * uses.
 */
package com.norletor.pretouch;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norletor.pretouch.k.DialogUpdateBindingImpl;
import com.norletor.pretouch.k.DialogUpdateTipBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGUPDATE = 1;

  private static final int LAYOUT_DIALOGUPDATETIP = 2;

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so the > 0 test
   * below means the layout is known.
   */
  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(2);

  static {
    LAYOUT_ID_MAP.put(R.layout.dialog_update, LAYOUT_DIALOGUPDATE);
    LAYOUT_ID_MAP.put(R.layout.dialog_update_tip, LAYOUT_DIALOGUPDATETIP);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id yields 0 and the method returns null.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A view inflated through data binding carries a tag; without one the layout cannot be
        // identified.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGUPDATE: {
          // Only the exact tag layout/dialog_update_0 is accepted; a layout with the right id but
          // any other tag throws.
          if("layout/dialog_update_0".equals(tag)) {
            return new DialogUpdateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPDATETIP: {
          if("layout/dialog_update_tip_0".equals(tag)) {
            return new DialogUpdateTipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_update_tip is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Tags are read from views[0] only. No layout here is handled in multi-view form, so after the
    // tag check every case returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse lookup from a layout tag to its resource id; an unknown tag returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to a name ("_all"); SparseArray.get returns null for any other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/dialog_update_0", com.norletor.pretouch.R.layout.dialog_update);
      sKeys.put("layout/dialog_update_tip_0", com.norletor.pretouch.R.layout.dialog_update_tip);
    }
  }
}
