/*
 * Binds the customer service QR sheet layout: a LinearLayout root holding a QR image, a loading
 * progress bar, a save button and a cancel text. Both inflate overloads inflate
 * sheet_customer_service_qr detached and route the root through bind. bind checks four children
 * and passes every one of them to the constructor, so each view it requires is also exposed as a
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SheetCustomerServiceQrBinding implements ViewBinding {

  /**
   * The root view of this binding.
   */
  public final LinearLayout rootView;

  /**
   * Typed as TextView, not a button, to match the cast in bind. It is found under the btnCancel
   * ID.
   */
  public final TextView cancelButton;

  public final AppCompatButton saveQrButton;

  public final ImageView qrCodeImage;

  /**
   * Found under the progressQrLoading ID and cast to ProgressBar, so the view with that ID must be
   * a ProgressBar or a subclass.
   */
  public final ProgressBar qrLoadingProgress;

  public SheetCustomerServiceQrBinding(LinearLayout rootView,
      TextView cancelButton, AppCompatButton saveQrButton,
      ImageView qrCodeImage, ProgressBar qrLoadingProgress) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.saveQrButton = saveQrButton;
    this.qrCodeImage = qrCodeImage;
    this.qrLoadingProgress = qrLoadingProgress;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetCustomerServiceQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout params are resolved from a container and the sheet is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetCustomerServiceQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the sheet's own LinearLayout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.sheet_customer_service_qr, parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetCustomerServiceQrBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise the missing ID is reported.
    int id;
    // Example: if only progressQrLoading is missing, the three earlier lookups succeed and the
    // exception names progressQrLoading.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSaveQr;
      AppCompatButton btnSaveQr = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSaveQr == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.progressQrLoading;
      ProgressBar progressQrLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressQrLoading == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new SheetCustomerServiceQrBinding((LinearLayout) rootView, btnCancel, btnSaveQr,
          ivQrCode, progressQrLoading);
    }
    // Converts the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
