package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.hk.dordarex.mine.vm.MineVm;
import com.cyberia.gartelin.R;

/**
 * Data binding base for R.layout.fragment_profile. The dirty-flag work lives in
 * FragmentProfileBindingImpl.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {

    public final MaterialButton actionButton;

    public final ProfileHeaderBinding profileHeader;

    public final WallpaperPageHeaderBinding wallpaperPageHeader;

    public final LayoutProfileSectionContentBinding sectionContent;

    public final ProfileSectionMoreBinding sectionMore;

    public final LayoutProfileSectionSettingsBinding sectionSettings;

    public final ProfileVipCardBinding vipCard;

    /**
     * Written by setVm in the implementation. It may be null, and the page then renders as logged
     * out.
     */
    public MineVm vm;

    public FragmentProfileBinding(androidx.databinding.l_2 _bindingComponent,
            View _root,
            MaterialButton actionButton,
            ProfileHeaderBinding profileHeader,
            WallpaperPageHeaderBinding wallpaperPageHeader,
            LayoutProfileSectionContentBinding sectionContent,
            ProfileSectionMoreBinding sectionMore,
            LayoutProfileSectionSettingsBinding sectionSettings,
            ProfileVipCardBinding vipCard
    ) {
        // 7 matches the local field ids 0 to 6 that FragmentProfileBindingImpl.x dispatches on.
        // Keep the two in step when adding an observed field.
        super(_root, 7, _bindingComponent);
        this.actionButton = actionButton;
        this.profileHeader = profileHeader;
        this.wallpaperPageHeader = wallpaperPageHeader;
        this.sectionContent = sectionContent;
        this.sectionMore = sectionMore;
        this.sectionSettings = sectionSettings;
        this.vipCard = vipCard;
    }

    public abstract void setVm(MineVm vm);

    @b.o0_2
    public static FragmentProfileBinding inflate(@b.o0_2 LayoutInflater inflater, @b.q0_2 ViewGroup root, boolean attachToRoot) {
        // loads the shared mapper before inflating
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        // Both inflate overloads and bind name R.layout.fragment_profile. Change them together if
        // the layout is renamed.
        return (FragmentProfileBinding) ViewDataBinding.r(inflater, R.layout.fragment_profile, root, attachToRoot, null);
    }

    @b.o0_2
    public static FragmentProfileBinding inflate(@b.o0_2 LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (FragmentProfileBinding) ViewDataBinding.r(inflater, R.layout.fragment_profile, null, false, null);
    }

    public static FragmentProfileBinding bind(@b.o0_2 View view) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (FragmentProfileBinding) ViewDataBinding.f(view, R.layout.fragment_profile, null);
    }
}
