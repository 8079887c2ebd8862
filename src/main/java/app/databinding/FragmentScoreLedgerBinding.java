/*
 * Declares the data-binding base for the score ledger fragment layout: its root container, an
 * included toolbar binding, a page status view, a RecyclerView and the view model variable. Each
 * static factory goes through ViewDataBinding, passing a null binding component. The data-binding
 * mapper picks the concrete subclass registered for fragment_score_ledger, and the factory casts
 * the result to this type. That subclass supplies setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapperHolder;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

public abstract class FragmentScoreLedgerBinding extends ViewDataBinding {

  public final LinearLayout rootContainer;

  /**
   * Binding of an included layout, nested inside this one rather than a plain view.
   */
  public final SecondaryToolbarBinding includedEmptyBinding;

  public final PageStatusView statusView;

  public final RecyclerView recyclerView;

  public com.hk.dordarex.welfare.score.vm.ScoreLedgerVm mViewModel;

  public FragmentScoreLedgerBinding(DataBindingComponent _bindingComponent,
      View _root, LinearLayout rootContainer,
      SecondaryToolbarBinding includedEmptyBinding, PageStatusView statusView,
      RecyclerView recyclerView) {
    // The 2 is the number of local observable fields for which the base class keeps listener
    // slots.
    super(_bindingComponent, _root, 2);
    this.rootContainer = rootContainer;
    this.includedEmptyBinding = includedEmptyBinding;
    this.statusView = statusView;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(
      com.hk.dordarex.welfare.score.vm.ScoreLedgerVm viewModel);

  @NonNull
  public static FragmentScoreLedgerBinding inflate(@NonNull LayoutInflater inflater) {
    // Reads the shared mapper so that its holder class is initialized.
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // A null parent means no layout params are resolved and nothing is attached. The cast holds
    // only because the mapper maps this layout ID to a subclass of this type.
    return (FragmentScoreLedgerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_score_ledger, null, false, null);
  }

  @NonNull
  public static FragmentScoreLedgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // With attachToRoot true the inflated views are added to root. The returned binding still
    // wraps the layout's own root view.
    return (FragmentScoreLedgerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_score_ledger, root, attachToRoot, null);
  }

  public static FragmentScoreLedgerBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // Nothing is inflated here. The mapper matches the view by the layout tag it received at
    // inflation, so the view must come from fragment_score_ledger.
    return (FragmentScoreLedgerBinding) ViewDataBinding.bind(null, view, R.layout.fragment_score_ledger);
  }
}
