/*
 * Resolves data binding for this module, which maps no layouts of its own. Both getDataBinder
 * overloads only check the tag rule and then return null. getLayoutId gives 0 for any tag that is
 * not in the empty LayoutIdLookup map, and convertBrIdToString turns a BR id back into its
 * variable name through BrLookup. collectDependencies names the two other mappers that the data
 * binding runtime can consult for layouts this one does not handle.
 */
package com.hk.alrevo;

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
   * Created empty, and SparseIntArray.get returns 0 for a missing key, so any layoutId not put
   * here skips the tag check.
   */
  public static final SparseIntArray tagRequirements = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hk.dordarex.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if(tagRequirements.get(layoutId)>0) { // a layout that requires a tag must have one on its view
      if(view.getTag()==null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No binding is built here, whatever the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // An empty array returns here before views[0] is read, since reading it would throw
    // ArrayIndexOutOfBoundsException.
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
    // Ids 0 to 25 give their name, so 24 gives vm; any other id, such as 26, gives null.
    return BrLookup.sKeys.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // No layouts are mapped here, so every tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer id = LayoutIdLookup.sKeys.get(tag);
    return id == null ? 0 : id;
  }

  public static class LayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  public static class BrLookup {
    static final SparseArray<String> sKeys;

    static {
      // Capacity 26 matches the entries for ids 0 to 25, and each key must equal the BR constant
      // of the same name.
      sKeys = new SparseArray<String>(26);
      sKeys.put(0, "_all");
      sKeys.put(1, "banners");
      sKeys.put(2, "checked");
      sKeys.put(3, "dateLabel");
      sKeys.put(4, "icon");
      sKeys.put(5, "iconBgColor");
      sKeys.put(6, "iconTintColor");
      sKeys.put(7, "itemAlpha");
      sKeys.put(8, "itemEnabled");
      sKeys.put(9, "onBackClick");
      sKeys.put(10, "onCheckedChanged");
      sKeys.put(11, "onClick");
      sKeys.put(12, "onSearchClick");
      sKeys.put(13, "onSubscribeClick");
      sKeys.put(14, "onWriteReviewClick");
      sKeys.put(15, "pageDateVisible");
      sKeys.put(16, "pageTitle");
      sKeys.put(17, "showSearchAction");
      sKeys.put(18, "showSubtitle");
      sKeys.put(19, "subscribeBtnText");
      sKeys.put(20, "subscribed");
      sKeys.put(21, "subtitle");
      sKeys.put(22, "title");
      sKeys.put(23, "visible");
      sKeys.put(24, "vm");
      sKeys.put(25, "writeReviewVisible");
    }
  }
}
