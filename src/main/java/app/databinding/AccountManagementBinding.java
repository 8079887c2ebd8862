/*
 * Holds typed references to the views of the account-management fragment layout, plus the view
 * model it displays. Instances are created by inflating or binding that layout through the
 * AndroidX data binding library. The static factories return the concrete subclass that the
 * library associates with fragment_account_management, cast to this type. That subclass implements
 * setViewModel and passes the views to the constructor, which only stores what it is handed,
 * matched by parameter position.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.mine.vm.AccountManagementVm;
import com.cyberia.gartelin.R;

public abstract class AccountManagementBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountLabel;

  @NonNull
  public final TextView emailText;

  /**
   * Unlike the other views this one is marked nullable, so callers must check it before use.
   */
  @Nullable
  public final SecondaryToolbarBinding footerInclude;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final LinearLayout sectionAccount;

  @NonNull
  public final LinearLayout sectionPassword;

  @NonNull
  public final LinearLayout sectionPhone;

  @NonNull
  public final LinearLayout sectionSocial;

  @NonNull
  public final TextView statusText;

  /**
   * Nothing in this class assigns it, so it holds null until a view model is supplied from
   * outside, typically through setViewModel.
   */
  public AccountManagementVm mViewModel;

  public AccountManagementBinding(DataBindingComponent _bindingComponent, View _root,
      LinearLayout sectionAccount, LinearLayout sectionPassword, LinearLayout sectionPhone,
      LinearLayout sectionSocial, SecondaryToolbarBinding footerInclude, TextView accountLabel,
      TextView emailText, TextView phoneText, TextView statusText) {
    // The last argument tells ViewDataBinding how many observable fields the binding may track,
    // here two.
    super(_bindingComponent, _root, 2);
    this.sectionAccount = sectionAccount;
    this.sectionPassword = sectionPassword;
    this.sectionPhone = sectionPhone;
    this.sectionSocial = sectionSocial;
    this.footerInclude = footerInclude;
    this.accountLabel = accountLabel;
    this.emailText = emailText;
    this.phoneText = phoneText;
    this.statusText = statusText;
  }

  public abstract void setViewModel(@Nullable AccountManagementVm viewModel);

  @NonNull
  public static AccountManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // The cast relies on the library mapping fragment_account_management to a subclass of this
    // type; any other mapping throws ClassCastException here.
    return (AccountManagementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account_management, root, attachToRoot, null);
  }

  @NonNull
  public static AccountManagementBinding inflate(@NonNull LayoutInflater inflater) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    return (AccountManagementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account_management, null, false, null);
  }

  public static AccountManagementBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // Wraps a view already inflated from fragment_account_management instead of inflating a new
    // tree.
    return (AccountManagementBinding)ViewDataBinding.bind(null, view, R.layout.fragment_account_management);
  }
}
