package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.dordarex.mine.vm.MyCarouselVm;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

/**
 * Base binding for the carousel page. statusLayout is a nested binding rather than a plain view.
 */
public abstract class MyCarouselBinding extends ViewDataBinding {

  public final PageStatusView pageStatus;

  public final RecyclerView recyclerView;

  public final EmptyStateBinding statusLayout;

  public MyCarouselVm mViewModel;

  public MyCarouselBinding(androidx.databinding.l_2 _bindingComponent, View _root,
      EmptyStateBinding statusLayout,
      PageStatusView pageStatus, RecyclerView recyclerView) {
    super(_root, 2, _bindingComponent);
    this.statusLayout = statusLayout;
    this.pageStatus = pageStatus;
    this.recyclerView = recyclerView;
  }

  /**
   * Implementations receive the page's view model and mark the binding for rebinding.
   */
  public abstract void setViewModel(MyCarouselVm viewModel);

  @b.o0_2
  public static MyCarouselBinding inflate(@b.o0_2 LayoutInflater inflater,
      @b.q0_2 ViewGroup root, boolean attachToRoot) {
    // Touching the mapper makes sure it is initialized before inflating.
    DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
    // The cast only holds when this layout resolves to a MyCarouselBinding.
    return (MyCarouselBinding) ViewDataBinding.r(inflater, R.layout.fragment_my_carousel, root, attachToRoot, null);
  }

  @b.o0_2
  public static MyCarouselBinding inflate(@b.o0_2 LayoutInflater inflater) {
    DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
    return (MyCarouselBinding) ViewDataBinding.r(inflater, R.layout.fragment_my_carousel, null, false, null);
  }

  public static MyCarouselBinding bind(@b.o0_2 View view) {
    DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
    // The view must be the root of fragment_my_carousel, or the cast fails.
    return (MyCarouselBinding) ViewDataBinding.f(view, R.layout.fragment_my_carousel, null);
  }
}
