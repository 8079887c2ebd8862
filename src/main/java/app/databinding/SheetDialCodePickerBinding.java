/*
 * Binds the dial code picker sheet: a ConstraintLayout with a search field, a list of dial codes
 * and an empty-state text. bind checks five children in order, including a search wrapper and icon
 * that the holder does not keep, and throws for the first one missing. inflate creates the tree
 * from the sheet layout and delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SheetDialCodePickerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final RecyclerView rvDialCodes;

    @NonNull
    public final TextView tvEmpty;

    public SheetDialCodePickerBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
            @NonNull RecyclerView rvDialCodes, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.rvDialCodes = rvDialCodes;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static SheetDialCodePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SheetDialCodePickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives the parent for layout parameters only; attaching is done below and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.sheet_dial_code_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SheetDialCodePickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.etSearch;
            EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            // The search icon is required although only its presence is checked; the found view is
            // not stored, yet removing it from the layout still makes bind throw.
            id = R.id.ivSearchIcon;
            ImageView ivSearchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSearchIcon == null) {
                break missingId;
            }

            id = R.id.rvDialCodes;
            RecyclerView rvDialCodes = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvDialCodes == null) {
                break missingId;
            }

            // searchWrap is likewise required and dropped after the check.
            id = R.id.searchWrap;
            ConstraintLayout searchWrap = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (searchWrap == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // Only three children reach the holder, and the root cast expects a ConstraintLayout.
            return new SheetDialCodePickerBinding((ConstraintLayout) rootView, etSearch, rvDialCodes,
                    tvEmpty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
