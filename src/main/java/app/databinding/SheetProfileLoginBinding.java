/*
 * Holds the views of sheet_profile_login: a NestedScrollView root with phone, password and code
 * inputs, their controls, a privacy check and a dial-code label. bind walks a fixed list of child
 * IDs and keeps each view it finds in a local. It stops at the first missing one and throws a
 * NullPointerException with that ID's resource name; only when every lookup succeeds does it build
 * the binding. inflate never attaches during inflation, so the same bind path runs for detached
 * and attached roots.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class SheetProfileLoginBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final TextView btnCancel;

  public final TextView btnCode;

  public final AppCompatButton btnLogin;

  /**
   * This is an ImageView, not a button widget, and btnTogglePwd is one as well.
   */
  public final ImageView btnPrivacyCheck;

  public final TextView btnSwitchMode;

  public final ImageView btnTogglePwd;

  public final EditText etCode;

  public final EditText etPhone;

  public final EditText etPwd;

  public final LinearLayout layoutCodeWrap;

  /**
   * This is a FrameLayout, while layoutCodeWrap and llContainer are LinearLayouts.
   */
  public final FrameLayout layoutPwdWrap;

  public final LinearLayout llContainer;

  public final TextView tvDialCode;

  public final TextView tvPrivacyText;

  public SheetProfileLoginBinding(NestedScrollView rootView, TextView btnCancel,
      TextView btnCode, AppCompatButton btnLogin,
      ImageView btnPrivacyCheck, TextView btnSwitchMode,
      ImageView btnTogglePwd, EditText etCode, EditText etPhone,
      EditText etPwd, LinearLayout layoutCodeWrap,
      FrameLayout layoutPwdWrap, LinearLayout llContainer,
      TextView tvDialCode, TextView tvPrivacyText) {
    // The constructor performs no null checks; bind is the path that ensures every view exists.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCode = btnCode;
    this.btnLogin = btnLogin;
    this.btnPrivacyCheck = btnPrivacyCheck;
    this.btnSwitchMode = btnSwitchMode;
    this.btnTogglePwd = btnTogglePwd;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.etPwd = etPwd;
    this.layoutCodeWrap = layoutCodeWrap;
    this.layoutPwdWrap = layoutPwdWrap;
    this.llContainer = llContainer;
    this.tvDialCode = tvDialCode;
    this.tvPrivacyText = tvPrivacyText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetProfileLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetProfileLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens on the next line when requested,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet_profile_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetProfileLoginBinding bind(@NonNull View rootView) {
    int id;
    // The block order is the reporting order. Example: if both etPhone and etPwd are missing, the
    // message names etPhone, because it is checked first.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCode;
      TextView btnCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      // A view with this ID that is not an AppCompatButton throws a ClassCastException rather than
      // the missing-ID exception.
      AppCompatButton btnLogin = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnPrivacyCheck;
      ImageView btnPrivacyCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyCheck == null) {
        break missingId;
      }

      id = R.id.btnSwitchMode;
      TextView btnSwitchMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchMode == null) {
        break missingId;
      }

      id = R.id.btnTogglePwd;
      ImageView btnTogglePwd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnTogglePwd == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etPwd;
      EditText etPwd = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.layoutCodeWrap;
      LinearLayout layoutCodeWrap = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCodeWrap == null) {
        break missingId;
      }

      // layoutPhoneWrap is checked like the other views, and a layout without it fails here.
      id = R.id.layoutPhoneWrap;
      LinearLayout layoutPhoneWrap = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneWrap == null) {
        break missingId;
      }

      // layoutPrivacy must also be present for bind to succeed.
      id = R.id.layoutPrivacy;
      LinearLayout layoutPrivacy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacy == null) {
        break missingId;
      }

      id = R.id.layoutPwdWrap;
      FrameLayout layoutPwdWrap = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPwdWrap == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tvDialCode;
      TextView tvDialCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialCode == null) {
        break missingId;
      }

      id = R.id.tvPrivacyText;
      TextView tvPrivacyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyText == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws a ClassCastException.
      return new SheetProfileLoginBinding((NestedScrollView) rootView, btnCancel, btnCode, btnLogin,
          btnPrivacyCheck, btnSwitchMode, btnTogglePwd, etCode, etPhone, etPwd, layoutCodeWrap,
          layoutPwdWrap, llContainer, tvDialCode, tvPrivacyText);
    }
    // id still holds the ID that was being checked when the break occurred.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
