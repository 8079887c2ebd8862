/*
 * Supplies a data-binding mapper that binds no layouts of its own. collectDependencies hands
 * binding lookups on to three other mappers. The getDataBinder overloads only check that a view in
 * a known layout carries a tag, and otherwise return null. layoutIds is created empty by the
 * static block, so that tag check never fires, and convertBrIdToString knows only id 0.
 */
package com.hk.brisarex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray layoutIds;

  public static class EmptyHashMapHolder {
    static final HashMap<String, Integer> sKeys = new HashMap<>(0);
  }

  public static class DataBindingNames {
    static final SparseArray<String> sKeys = new SparseArray<>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below, so the list never needs to grow.
    ArrayList<DataBinderMapper> list = new ArrayList<>(3);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.hk.quademex.DataBinderMapperImpl());
    list.add(new com.hk.ui.DataBinderMapperImpl());
    return list;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and layoutIds is empty, so this branch is
    // not taken and the method returns null.
    if (layoutIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // An empty array returns null before views[0] is read, since reading it would throw an index
    // exception.
    if (views.length == 0) {
      return null;
    }
    if (layoutIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Only id 0 maps to "_all"; SparseArray.get gives null for any other id, for example 5.
    return DataBindingNames.sKeys.get(localId);
  }

  @Override
  public final int getLayoutId(String tag) {
    // No layouts are bound here, so every tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer id = EmptyHashMapHolder.sKeys.get(tag);
    return id == null ? 0 : id;
  }

  static {
    // The array is built with capacity 0 and never filled, so every layoutIds.get call in the
    // getDataBinder overloads reads 0.
    layoutIds = new SparseIntArray(0);
  }
}
