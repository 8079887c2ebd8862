/*
 * Wraps the single TextView that forms the whole item_dial_code_section layout, giving typed
 * access to it and a root for the ViewBinding interface.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class DialCodeSectionBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    public DialCodeSectionBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialCodeSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialCodeSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets it supply layout parameters only; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_dial_code_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialCodeSectionBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            // Without this check a null would pass the cast below and leave the binding holding
            // null.
            throw new NullPointerException("rootView");
        }

        // The layout root must be a TextView; any other view type makes this cast throw
        // ClassCastException.
        TextView root = (TextView) rootView;

        return new DialCodeSectionBinding(root);
    }
}
