package app.databinding;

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
     * Read by the subclass on every rebind. Assign it through setViewModel, because writing the
     * field alone schedules nothing.
     */
    public CreatorDetailVm viewModel;

    public FragmentCreatorDetailBinding(
        androidx.databinding.l_2 component,
        View root,
        ImageView headerImage, PageStatusView pageStatus,
            RecyclerView contentList) {
        // One observable field: the view model's uiStateFlow, which the subclass tracks at local
        // field id 0.
        super(root, 1, component);
        this.headerImage = headerImage;
        this.pageStatus = pageStatus;
        this.contentList = contentList;
    }

    @b.o0_2
    public static FragmentCreatorDetailBinding inflate(@b.o0_2 LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (FragmentCreatorDetailBinding) ViewDataBinding.r(inflater, R.layout.fragment_creator_detail, null,
                false, null);
    }

    @b.o0_2
    public static FragmentCreatorDetailBinding inflate(@b.o0_2 LayoutInflater inflater,
            @b.q0_2 ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (FragmentCreatorDetailBinding) ViewDataBinding.r(inflater, R.layout.fragment_creator_detail, parent,
                attachToParent, null);
    }

    public static FragmentCreatorDetailBinding bind(@b.o0_2 View view) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (FragmentCreatorDetailBinding) ViewDataBinding.f(view, R.layout.fragment_creator_detail, null);
    }

    /**
     * Implementations must mark the view model dirty so that the next pass re-reads its state.
     */
    public abstract void setViewModel(CreatorDetailVm viewModel);
}
