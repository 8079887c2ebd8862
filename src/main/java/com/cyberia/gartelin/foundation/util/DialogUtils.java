/*
 * Builds, shows and returns a cancelable alert dialog with a positive and a negative button, and
 * reports which one was pressed through the nested two-method callback. The resource-id overload
 * turns its ids into strings and hands off to the string overload, which does all the building.
 */
package com.cyberia.gartelin.foundation.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyberia.gartelin.R;

public class DialogUtils {


    /**
     * Yes runs for the positive button and No for the negative one. Neither runs when the dialog
     * is cancelled by back press or an outside touch, since no cancel listener is set.
     */
    public interface OnClickListener {
        public void Yes();

        public void No();
    }

    public static AlertDialog dialog(Context context, int titleId, int contentId, int positiveBtnText, int negativeBtnText, @Nullable OnClickListener onClickListener) {
        String title = context.getString(titleId);
        String content = context.getString(contentId);
        String yes = context.getString(positiveBtnText);
        String no = context.getString(negativeBtnText);
        // A null view makes the string overload inflate its default layout and put the content
        // text into it.
        return dialog(context, title, content, null, yes, no, onClickListener);
    }

    public static AlertDialog dialog(Context context, String title, String content, View contentView, String yes, String no, @Nullable final OnClickListener onClickListener) {
        // A view the caller supplies is used as it is, and the content string is then ignored.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_askexternalsd, null);
            TextView tv = (TextView) contentView.findViewById(R.id.tv_permission_text);
            tv.setText(content);
        }

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(contentView)
                .setNegativeButton(no, (dialog, which) -> {
                    if (onClickListener != null) {
                        onClickListener.No();
                    }
                    // Dismissal happens after the callback, so the callback may still read the
                    // dialog's views.
                    dialog.dismiss();
                })
                .setPositiveButton(yes, (dialog, which) -> {
                    if (onClickListener != null) {
                        onClickListener.Yes();
                    }
                    dialog.dismiss();
                })
                .create();

        alertDialog.setCancelable(true);

        alertDialog.show();

        return alertDialog;
    }

}
