/*
 * Declares the binding for the carousel fragment layout: a page status view, a recycler list and
 * an included secondary toolbar binding, plus the view model slot that a subclass fills in
 * setViewModel. The static factories hand fragment_my_carousel to the data binding runtime with no
 * binding component and cast whatever it builds to this type.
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
import androidx.recyclerview.widget.RecyclerView;

import com.hk.dordarex.mine.vm.MyCarouselVm;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

public abstract class MyCarouselBinding extends ViewDataBinding {

  public final PageStatusView pageStatus;

  public final RecyclerView recyclerView;

  public final SecondaryToolbarBinding statusLayout;

  public MyCarouselVm mViewModel;

  public MyCarouselBinding(DataBindingComponent _bindingComponent, View _root,
      SecondaryToolbarBinding statusLayout,
      PageStatusView pageStatus, RecyclerView recyclerView) {
    // The final argument reserves two local observable field ids for change tracking in the
    // concrete subclass.
    super(_bindingComponent, _root, 2);
    this.statusLayout = statusLayout;
    this.pageStatus = pageStatus;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(MyCarouselVm viewModel);

  @NonNull
  public static MyCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Touching the mapper makes sure it is initialized before inflating.
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    return (MyCarouselBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_carousel, root, attachToRoot, null);
  }

  @NonNull
  public static MyCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    return (MyCarouselBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_carousel, null, false, null);
  }

  public static MyCarouselBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // Binds an already inflated view of fragment_my_carousel instead of inflating a new one, and
    // unlike the inflate overloads its result carries no @NonNull annotation.
    return (MyCarouselBinding) ViewDataBinding.bind(null, view, R.layout.fragment_my_carousel);
  }
}
