/*
 * Declares the abstract data binding for fragment_profile. It holds the action button, the six
 * included-layout bindings and the MineVm variable, while setVm and the update logic live in
 * FragmentProfileBindingImpl. The three factory methods reach that concrete class through
 * ViewDataBinding, which resolves the layout id via the shared mapper. Each passes a null
 * DataBindingComponent.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.hk.dordarex.mine.vm.MineVm;
import com.cyberia.gartelin.R;

public abstract class FragmentProfileBinding extends ViewDataBinding {

    public final MaterialButton actionButton;

    public final ProfileHeaderBinding profileHeader;

    public final WallpaperPageHeaderBinding wallpaperPageHeader;

    public final LayoutProfileSectionContentBinding sectionContent;

    public final ProfileSectionMoreBinding sectionMore;

    public final LayoutProfileSectionSettingsBinding sectionSettings;

    public final ProfileVipCardBinding vipCard;

    /**
     * Written only by the subclass's setVm; while it is null the action button stays hidden and
     * the sections receive a null vm.
     */
    public MineVm vm;

    public FragmentProfileBinding(DataBindingComponent _bindingComponent,
            View _root,
            MaterialButton actionButton,
            ProfileHeaderBinding profileHeader,
            WallpaperPageHeaderBinding wallpaperPageHeader,
            LayoutProfileSectionContentBinding sectionContent,
            ProfileSectionMoreBinding sectionMore,
            LayoutProfileSectionSettingsBinding sectionSettings,
            ProfileVipCardBinding vipCard
    ) {
        // 7 is the count of observable local fields, matching ids 0 to 6 that the subclass's
        // onFieldChange handles.
        super(_bindingComponent, _root, 7);
        this.actionButton = actionButton;
        this.profileHeader = profileHeader;
        this.wallpaperPageHeader = wallpaperPageHeader;
        this.sectionContent = sectionContent;
        this.sectionMore = sectionMore;
        this.sectionSettings = sectionSettings;
        this.vipCard = vipCard;
    }

    public abstract void setVm(MineVm vm);

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // loads the shared mapper before inflating
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The cast relies on the mapper creating a FragmentProfileBinding subclass for
        // R.layout.fragment_profile; with attachToRoot true the inflated tree is added to root.
        return (FragmentProfileBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (FragmentProfileBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, null, false, null);
    }

    public static FragmentProfileBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The view must be the root of a fragment_profile tree, since the layout id given here
        // decides which binding class is created.
        return (FragmentProfileBinding) ViewDataBinding.bind(null, view, R.layout.fragment_profile);
    }
}
