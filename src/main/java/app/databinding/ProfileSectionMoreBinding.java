/*
 * Declares the data-binding class for the profile "more" section: six included menu-item bindings
 * plus a MineVm variable. The binding work itself is left to a subclass that implements setVm.
 * Inflating and binding go through ViewDataBinding, which picks the implementation for
 * layout_profile_section_more. The static methods here only cast that result to this type.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.mine.vm.MineVm;
import com.cyberia.gartelin.R;

public abstract class ProfileSectionMoreBinding extends ViewDataBinding {
  /**
   * Each of the six items is a nested ProfileMenuItemBinding for an included row, so its views are
   * reached through that binding's own fields.
   */
  public final ProfileMenuItemBinding sectionItem1;

  public final ProfileMenuItemBinding sectionItem2;

  public final ProfileMenuItemBinding sectionItem3;

  public final ProfileMenuItemBinding sectionItem4;

  public final ProfileMenuItemBinding sectionItem5;

  public final ProfileMenuItemBinding sectionItem6;

  /**
   * Starts null, and nothing in this class writes it.
   */
  public MineVm mVm;

  public ProfileSectionMoreBinding(DataBindingComponent _bindingComponent, View _root,
      ProfileMenuItemBinding sectionItem1, ProfileMenuItemBinding sectionItem2,
      ProfileMenuItemBinding sectionItem3, ProfileMenuItemBinding sectionItem4,
      ProfileMenuItemBinding sectionItem5, ProfileMenuItemBinding sectionItem6) {
    // The 7 is passed to ViewDataBinding as the number of local observable field slots it tracks
    // for this binding.
    super(_bindingComponent, _root, 7);
    this.sectionItem1 = sectionItem1;
    this.sectionItem2 = sectionItem2;
    this.sectionItem3 = sectionItem3;
    this.sectionItem4 = sectionItem4;
    this.sectionItem5 = sectionItem5;
    this.sectionItem6 = sectionItem6;
  }

  /**
   * The layout's view-model variable is set through this method, and each concrete subclass
   * decides how.
   */
  public abstract void setVm(MineVm vm);

  @NonNull
  public static ProfileSectionMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // Passes no binding component. The cast succeeds only if the library returns a
    // ProfileSectionMoreBinding for this layout ID.
    return (ProfileSectionMoreBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_section_more, root, attachToRoot, null);
  }

  @NonNull
  public static ProfileSectionMoreBinding inflate(@NonNull LayoutInflater inflater) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // Same as the overload above, but with no parent and no attachment.
    return (ProfileSectionMoreBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_section_more, null, false, null);
  }

  public static ProfileSectionMoreBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // The layout ID tells ViewDataBinding which binding to build for an already inflated view; a
    // mismatched view or layout makes the cast or the bind fail.
    return (ProfileSectionMoreBinding)ViewDataBinding.bind(null, view, R.layout.layout_profile_section_more);
  }
}
