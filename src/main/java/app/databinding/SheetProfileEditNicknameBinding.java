/*
 * Holds the views of sheet_profile_edit_nickname: a cancel text view, a save button and the
 * nickname EditText inside a LinearLayout root. inflate always inflates detached and passes the
 * result to bind. bind resolves each child by ID and fails with a NullPointerException naming the
 * first ID it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class SheetProfileEditNicknameBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView btnCancel;

  public final AppCompatButton btnSave;

  public final EditText etNickname;

  public SheetProfileEditNicknameBinding(LinearLayout rootView,
      TextView btnCancel, AppCompatButton btnSave, EditText etNickname) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etNickname = etNickname;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetProfileEditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetProfileEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind sees the same root whether or not the caller asked to attach.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sheet_profile_edit_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetProfileEditNicknameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as btnCancel, btnSave, then etNickname, and id holds the ID being checked when a
    // break occurs. Example: a layout lacking only etNickname reports etNickname.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      // The found view is cast to AppCompatButton, so a different widget under btnSave throws a
      // ClassCastException instead of the missing-ID exception.
      AppCompatButton btnSave = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etNickname;
      EditText etNickname = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      return new SheetProfileEditNicknameBinding((LinearLayout) rootView, btnCancel, btnSave,
          etNickname);
    }
    // Reached only through a break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
