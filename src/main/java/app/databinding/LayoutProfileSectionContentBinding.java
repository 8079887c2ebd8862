/*
 * Provides the data-binding entry points for the profile section content layout. Its binding
 * exposes two nested menu-item bindings and the profile view model. Each factory goes through
 * ViewDataBinding with a null binding component and casts the result, so the subclass registered
 * for layout_profile_section_content supplies the concrete setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapperHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyberia.gartelin.R;

/**
 * Abstract base for the profile section layout, with two ProfileMenuItemBinding sections. Subclasses
 * implement setViewModel.
 */
public abstract class LayoutProfileSectionContentBinding extends ViewDataBinding {

  public final ProfileMenuItemBinding topSection;

  public final ProfileMenuItemBinding bottomSection;

  public com.hk.dordarex.mine.vm.MineVm mViewModel;

  public LayoutProfileSectionContentBinding(DataBindingComponent _bindingComponent,
      View _root, ProfileMenuItemBinding topSection,
      ProfileMenuItemBinding bottomSection) {
    // Reserves two local observable field slots in the base class for change listeners.
    super(_bindingComponent, _root, 2);
    this.topSection = topSection;
    this.bottomSection = bottomSection;
  }

  public abstract void setViewModel(com.hk.dordarex.mine.vm.MineVm viewModel);

  @NonNull
  public static LayoutProfileSectionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Reads the shared mapper so that its holder class is initialized.
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // With attachToRoot true the new views join root, and the returned binding still wraps the
    // inflated layout root. The cast relies on the mapper resolving this layout ID to a subclass
    // of this type.
    return (LayoutProfileSectionContentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_section_content, root, attachToRoot, null);
  }

  @NonNull
  public static LayoutProfileSectionContentBinding inflate(@NonNull LayoutInflater inflater) {
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // A null parent means no layout params are resolved and nothing is attached.
    return (LayoutProfileSectionContentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_section_content, null, false, null);
  }

  public static LayoutProfileSectionContentBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // Wraps an already inflated view. The mapper matches it to this layout by the tag it received
    // at inflation.
    return (LayoutProfileSectionContentBinding) ViewDataBinding.bind(null, view, R.layout.layout_profile_section_content);
  }
}
