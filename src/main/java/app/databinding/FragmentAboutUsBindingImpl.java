package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.s0_2;
import androidx.databinding.l_2;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickListener;

import com.hk.dordarex.BR;
import com.hk.dordarex.mine.vm.AboutVm;
import com.hk.quademex.mvvm.BaseViewModel;
import com.cyberia.gartelin.R;

public class FragmentAboutUsBindingImpl extends FragmentAboutUsBinding implements ClickListener.ClickHandler {

    public static final ViewDataBinding.h_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are eight slots, matching the count given to w(). Slot 1, the ConstraintLayout,
        // includes layout_cw_secondary_toolbar into slot 5, which becomes toolbar.
        sIncludes = new ViewDataBinding.h_2(8);
        sIncludes.a(1
            , new String[] {"layout_cw_secondary_toolbar"}
            , new int[] {5}
            , new int[] {R.layout.layout_cw_secondary_toolbar});
        sViewsWithIds = new SparseIntArray();
        // ivAppIcon and tvAppName occupy slots 6 and 7.
        sViewsWithIds.put(R.id.ivAppIcon, 6);
        sViewsWithIds.put(R.id.tvAppName, 7);
    }
    public final ClickListener clickHandler;

    public long mDirtyFlags = -1L;

    public FragmentAboutUsBindingImpl(l_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.w(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAboutUsBindingImpl(l_2 bindingComponent, View root, Object[] bindings) {
        // The text items are in reverse slot order: tvFirstItem is slot 4, tvSecondItem slot 3,
        // tvThirdItem slot 2. Slot 0 is the ScrollView root.
        super(bindingComponent, root
            , (SecondaryToolbarBinding) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Registers this binding on the included toolbar binding.
        ViewDataBinding toolbarBinding = this.toolbar;
        if (toolbarBinding != null) {
            toolbarBinding.k = this;
        }
        ((ScrollView) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        this.tvFirstItem.setTag(null);
        this.tvSecondItem.setTag(null);
        this.tvThirdItem.setTag(null);
        B(root);
        // Handler id 1. onClick ignores the ordinal, so every click source behaves the same.
        clickHandler = new ClickListener(this, 1);
        t();
    }

    @Override
    public final void t() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }

        // The included toolbar is reset together with this binding.
        toolbar.t();
        z();
    }

    @Override
    public final boolean q() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts as pending work here.
        if (toolbar.q()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(AboutVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        e(BR.vm);
        z();
    }

    @Override
    public final void A(LifecycleOwner lifecycleOwner) {
        super.A(lifecycleOwner);
        // Forwarded so the included toolbar uses the same lifecycle owner.
        this.toolbar.A(lifecycleOwner);
    }

    @Override
    public final boolean x(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included toolbar, and only its BR._all change sets 0x1.
                return onChangeToolbar((SecondaryToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(SecondaryToolbarBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void j() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmDescriptionText = null;
        AboutVm viewModel = mViewModel;
        String vmVersionText = null;
        String vmCopyrightText = null;

        // Either 0x2 (view model set) or 0x4 (the pass from t()) re-reads the three texts. With a
        // null view model they stay null, and the text views receive null.
        if ((dirtyFlags & 0x6L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    // read vm.versionText
                    vmVersionText = viewModel.versionText;
                    // read vm.descriptionText
                    vmDescriptionText = viewModel.descriptionText;
                    // read vm.copyrightText
                    vmCopyrightText = viewModel.copyrightText;
                }
            }
        }

        // Only the 0x4 pass after t() sets the back click, the title and the view_ignore_debounce
        // tag on tvFirstItem. A later setViewModel alone does not repeat them.
        if ((dirtyFlags & 0x4L) != 0) {

            this.toolbar.setOnBackClick(clickHandler);
            this.toolbar.setTitle(this.e.getResources().getString(R.string.cw_about_title));
            int ignoreBackDebounceViewIgnoreDebounceTrue = R.id.view_ignore_debounce;
            Boolean ignoreBackDebounceViewIgnoreDebounceTrue_ = true;
            if (this.tvFirstItem != null) {
                this.tvFirstItem.setTag(ignoreBackDebounceViewIgnoreDebounceTrue, ignoreBackDebounceViewIgnoreDebounceTrue_);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            s0_2.a(this.tvFirstItem, vmVersionText);
            s0_2.a(this.tvSecondItem, vmDescriptionText);
            s0_2.a(this.tvThirdItem, vmCopyrightText);
        }
        // Runs on every pass, whatever bits were set.
        this.toolbar.l();
    }

    @Override
    public final void onClick(int sourceOrdinal) {
            AboutVm vm = mViewModel;
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        // With no view model, the click does nothing.
        if (vmJavaLangObjectNull) {


            BaseViewModel.finish(vm);
        }
    }
}
