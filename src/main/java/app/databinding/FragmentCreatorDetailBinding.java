/*
 * Abstract binding for the fragment_creator_detail layout, with a header image, a PageStatusView
 * and a content RecyclerView. It also holds a CreatorDetailVm reference that the concrete subclass
 * reads while binding. Callers inflate or bind through the static factories, then pass the view
 * model through setViewModel. Until a model is set, the state and actions the subclass binds have
 * nothing to act on.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.dordarex.creator.CreatorDetailVm;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

public abstract class FragmentCreatorDetailBinding extends ViewDataBinding {

    public final ImageView headerImage;

    public final PageStatusView pageStatus;

    public final RecyclerView contentList;

    /**
     * Holds the last value given to setViewModel. It may be null and is read without a lock during
     * binding and clicks.
     */
    public CreatorDetailVm viewModel;

    public FragmentCreatorDetailBinding(
        DataBindingComponent component,
        View root,
        ImageView headerImage, PageStatusView pageStatus,
            RecyclerView contentList) {
        // Local field count 1 reserves one observer slot. The subclass uses local id 0 for the
        // view model's UI state flow.
        super(component, root, 1);
        this.headerImage = headerImage;
        this.pageStatus = pageStatus;
        this.contentList = contentList;
    }

    @NonNull
    public static FragmentCreatorDetailBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Returns a detached root with no parent layout params.
        return (FragmentCreatorDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_creator_detail, null,
                false, null);
    }

    @NonNull
    public static FragmentCreatorDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // attachToParent decides whether the inflated root is also added to parent.
        return (FragmentCreatorDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_creator_detail, parent,
                attachToParent, null);
    }

    public static FragmentCreatorDetailBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The view must be the root of a view inflated from fragment_creator_detail.
        return (FragmentCreatorDetailBinding) ViewDataBinding.bind(null, view, R.layout.fragment_creator_detail);
    }

    /**
     * The concrete binding stores the model, marks it dirty and requests a rebind that re-reads
     * its state flow.
     */
    public abstract void setViewModel(CreatorDetailVm viewModel);
}
