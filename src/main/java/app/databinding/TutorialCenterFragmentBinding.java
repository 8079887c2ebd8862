/*
 * Declares the data binding for the tutorial center fragment layout, exposing its icon, title,
 * subtitle, action text and three plain views as final fields. The class is abstract: inflate and
 * bind go through ViewDataBinding, which asks the generated mapper for the concrete subclass
 * matching the layout, and that subclass supplies setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapperHolder;
import androidx.databinding.ViewDataBinding;

import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import tutorial.TutorialViewModel;

public abstract class TutorialCenterFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final View vContent;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View vDivider;
    @NonNull
    public final View vHeader;
    public TutorialViewModel mViewModel;
    public TutorialCenterFragmentBinding(DataBindingComponent _bindingComponent, View _root,
        ImageView ivIcon,
        TextView tvAction,
        View vContent,
        TextView tvSubtitle,
        TextView tvTitle,
        View vDivider,
        View vHeader) {
        // The final argument 1 tells ViewDataBinding that this layout tracks one observable field.
        super(_bindingComponent, _root, 1);
        this.ivIcon = ivIcon;
        this.tvAction = tvAction;
        this.vContent = vContent;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.vDivider = vDivider;
        this.vHeader = vHeader;
    }
    public abstract void setViewModel(@Nullable TutorialViewModel viewModel);
    @NonNull
    public static TutorialCenterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // reading the mapper makes sure DataBindingUtil is loaded first
        DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
        // A null DataBindingComponent selects the default component; the cast relies on the mapper
        // returning a subclass of this type for the layout.
        return (TutorialCenterFragmentBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_tutorial_center, null, false, null);
    }
    @NonNull
    public static TutorialCenterFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
        // attachToParent goes straight to the library here, so the library, not this class,
        // decides whether the root is added to parent.
        return (TutorialCenterFragmentBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_tutorial_center, parent, attachToParent, null);
    }
    /**
     * Binds an existing view instead of inflating; the view is expected to come from the tutorial
     * center layout.
     */
    public static TutorialCenterFragmentBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
        return (TutorialCenterFragmentBinding) ViewDataBinding.bind(null, view, R.layout.fragment_tutorial_center);
    }
}
