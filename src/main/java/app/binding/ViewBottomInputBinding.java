/*
 * Binds view_bottom_input, a bottom input bar with a ConstraintLayout root. inflate creates the
 * view tree, and bind resolves five children by id. bind then builds a binding holding the root,
 * send button, input field, counter text and top divider. If any lookup returns null, bind throws
 * with the resource name of that first missing id.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

/**
 * view_bottom_input 绑定类（底部输入栏）。
 */
public final class ViewBottomInputBinding implements ViewBinding {
    public final View topDivider;
    public final TextView counterText;
    public final AppCompatEditText inputEditText;
    public final TextView sendButton;
    public final ConstraintLayout rootView;

    /**
     * Parameter order is root, send button, input field, counter, divider, which differs from the
     * field declaration order. Callers must match this order, as bind does.
     */
    public ViewBottomInputBinding(ConstraintLayout rootView, TextView sendButton, AppCompatEditText inputEditText, TextView counterText, View topDivider) {
        this.rootView = rootView;
        this.sendButton = sendButton;
        this.inputEditText = inputEditText;
        this.counterText = counterText;
        this.topDivider = topDivider;
    }

    @NonNull
    public static ViewBottomInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBottomInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent for layout params but not attached. With
        // attachToParent true it is added by hand, and a null parent then throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.view_bottom_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBottomInputBinding bind(@NonNull View rootView) {
        // Lookups run in the order btnSend, etInput, inputContainer, tvCounter, vTopDivider. Each
        // single-line break leaves id on the child that was not found.
        int id;
        missingId:
        {
            id = R.id.btnSend;
            TextView sendButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) break missingId;

            id = R.id.etInput;
            AppCompatEditText inputEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputEditText == null) break missingId;

            id = R.id.inputContainer;
            ConstraintLayout inputContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) break missingId;

            id = R.id.tvCounter;
            TextView counterText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) break missingId;

            id = R.id.vTopDivider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) break missingId;

            // Reached only when all five lookups succeed. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ViewBottomInputBinding((ConstraintLayout) rootView, sendButton, inputEditText, counterText, topDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
