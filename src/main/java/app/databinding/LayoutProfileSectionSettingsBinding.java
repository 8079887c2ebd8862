/*
 * Declares the data binding for the profile settings section. It exposes seven included rows as
 * typed child bindings: three switch-style rows and four menu-item rows. It also holds a MineVm
 * that a generated subclass assigns through setVm. The static factories give ViewDataBinding the
 * layout id, and it builds and returns the matching implementation.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapperHolder;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.mine.vm.MineVm;
import com.cyberia.gartelin.R;

public abstract class LayoutProfileSectionSettingsBinding extends ViewDataBinding {

    public final LayoutProfileMenuSwitchBinding aboutRow;

    public final LayoutProfileMenuSwitchBinding accountRow;

    public final ProfileMenuItemBinding customerServiceRow;

    public final ProfileMenuItemBinding extraRow;

    public final ProfileMenuItemBinding faqRow;

    public final LayoutProfileMenuSwitchBinding privacyRow;

    public final ProfileMenuItemBinding userAgreementRow;

    public MineVm viewModel;

    /**
     * Arguments do not follow field declaration order. The first two switch bindings become
     * aboutRow and accountRow, and the third becomes privacyRow. The four menu-item bindings fill
     * customerServiceRow, faqRow, userAgreementRow and extraRow in that order.
     */
    public LayoutProfileSectionSettingsBinding(DataBindingComponent bindingComponent, View view, LayoutProfileMenuSwitchBinding layoutProfileMenuSwitchBinding, LayoutProfileMenuSwitchBinding layoutProfileMenuSwitchBinding2, ProfileMenuItemBinding profileMenuItemBinding, ProfileMenuItemBinding profileMenuItemBinding2, LayoutProfileMenuSwitchBinding layoutProfileMenuSwitchBinding3, ProfileMenuItemBinding profileMenuItemBinding3, ProfileMenuItemBinding profileMenuItemBinding4) {
        // Reserves eight local field slots in ViewDataBinding for observing changes; the subclass
        // decides which rows or data occupy them.
        super(bindingComponent, view, 8);
        this.aboutRow = layoutProfileMenuSwitchBinding;
        this.accountRow = layoutProfileMenuSwitchBinding2;
        this.customerServiceRow = profileMenuItemBinding;
        this.faqRow = profileMenuItemBinding2;
        this.privacyRow = layoutProfileMenuSwitchBinding3;
        this.userAgreementRow = profileMenuItemBinding3;
        this.extraRow = profileMenuItemBinding4;
    }

    public static LayoutProfileSectionSettingsBinding bind(@NonNull View view) {
        DataBinderMapperImpl dataBinderMapperImpl = DataBinderMapperHolder.mapper;
        // A null component selects the default DataBindingComponent; the layout id picks which
        // generated binding the mapper creates for this view.
        return (LayoutProfileSectionSettingsBinding) ViewDataBinding.bind(null, view, R.layout.layout_profile_section_settings);
    }

    @NonNull
    public static LayoutProfileSectionSettingsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        DataBinderMapperImpl dataBinderMapperImpl = DataBinderMapperHolder.mapper;
        // viewGroup supplies layout parameters and, when attachToParent is true, also becomes the
        // parent of the inflated root.
        return (LayoutProfileSectionSettingsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_profile_section_settings, viewGroup, attachToParent, null);
    }

    /**
     * The generated subclass stores the model and requests a rebind, so the rows reflect it on the
     * next pass.
     */
    public abstract void setVm(MineVm mineVm);

    @NonNull
    public static LayoutProfileSectionSettingsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        DataBinderMapperImpl dataBinderMapperImpl = DataBinderMapperHolder.mapper;
        // No parent is given, so the root is returned detached and without container layout
        // parameters.
        return (LayoutProfileSectionSettingsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_profile_section_settings, null, false, null);
    }
}
