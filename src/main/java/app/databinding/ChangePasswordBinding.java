/*
 * Gives the password-change screen (fragment_change_password) typed access to its three password
 * fields, submit button, title and an included toolbar, and carries a ChangePasswordVm for data
 * binding. Inflation and binding are handed to the data-binding runtime with that layout id, and
 * the result is cast to this abstract type. The constructor only stores views that the concrete
 * subclass has found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.mine.vm.ChangePasswordVm;
import com.cyberia.gartelin.R;

public abstract class ChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final EditText etOldPassword;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etConfirmPassword;

  /**
   * Nested binding for an included toolbar layout, so the toolbar's own views are reached through
   * this object rather than as direct fields here.
   */
  @NonNull
  public final SecondaryToolbarBinding toolbar;

  public ChangePasswordVm viewModel;

  public ChangePasswordBinding(DataBindingComponent _bindingComponent, View _root,
      TextView tvTitle, AppCompatButton btnSubmit, EditText etOldPassword, EditText etNewPassword,
      EditText etConfirmPassword, SecondaryToolbarBinding toolbar) {
    // Declares two observable fields for the base class to track, one more than the album preview
    // screen.
    super(_bindingComponent, _root, 2);
    this.tvTitle = tvTitle;
    this.btnSubmit = btnSubmit;
    this.etOldPassword = etOldPassword;
    this.etNewPassword = etNewPassword;
    this.etConfirmPassword = etConfirmPassword;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable ChangePasswordVm viewModel);

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root at most supplies
    // layout parameters, and no binding component is used.
    return (ChangePasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_change_password, root, attachToRoot, null);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return (ChangePasswordBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_change_password, null, false, null);
  }

  public static ChangePasswordBinding bind(@NonNull View view) {
    return (ChangePasswordBinding)ViewDataBinding.bind(null, view, R.layout.fragment_change_password);
  }
}
