package com.gartelin.pictorial.ninetwo.haokanugc.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gartelin.pictorial.R;

/**
 * Asks whether the magazine guide should stop appearing. Confirm and cancel both close the dialog
 * and then tell the listener.
 */
public class GuideNotAppearDialog extends DialogFragment {

    public interface DialogClickListener {
        void onConfirm();

        void onCancel();
    }

    public String confirmText;
    public String contentText;
    public DialogClickListener listener;

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pic_dialog_exit, container, false);
        view.findViewById(R.id.pic_dialog_title).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.pic_dialog_content)).setText(contentText);
        TextView confirm = view.findViewById(R.id.pic_dialog_confirm);
        if (confirmText != null) {
            confirm.setText(confirmText);
        }
        confirm.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        view.findViewById(R.id.pic_dialog_cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        return view;
    }
}
