package com.hk.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * A bridge (for Data Binding) from layout to data binding using the IDs of the layouts
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get() yields 0 for any layout id and the tag checks never throw.
   */
  public static final SparseIntArray tagRequirements = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // This mapper depends on the base adapters and the framework module, in that order.
    result.add(new com.hk.quademex.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if(tagRequirements.get(layoutId)>0) { // a layout that requires a tag must have one on its view
      if(view.getTag()==null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout is mapped here, so this always returns null after the tag check.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returns null for an empty array before views[0] is touched.
    if(views.length == 0) {
      return null;
    }
    if(tagRequirements.get(layoutId) > 0) { // a layout that requires a tag must have one on its first view
      if(views[0].getTag()==null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrLookup.sKeys.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  public static class BrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Only _all, id 0, is registered here, although BR declares ids up to 25.
      sKeys.put(0, "_all");
    }
  }
}
