package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_bind_phone kept by BindPhoneActivity.
 */
public final class BindPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppCompatButton btnBind;

  @NonNull
  public final TextView btnCode;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  public BindPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack, @NonNull AppCompatButton btnBind, @NonNull TextView btnCode, @NonNull EditText etCode, @NonNull EditText etPhone) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBind = btnBind;
    this.btnCode = btnCode;
    this.etCode = etCode;
    this.etPhone = etPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
