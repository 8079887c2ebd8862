package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import java.util.function.IntConsumer;

/**
 * A single-choice dialog over values, one labelled row each (TimeChoseDialog, TypeChoseDialog).
 * The value equal to the current one starts checked (else the row checked); a choice closes the
 * dialog and goes to mOnChosen.
 */
class ChoseDialog {

    private final AlertDialog mDialog;
    IntConsumer mOnChosen;

    ChoseDialog(Context context, String[] labels, int[] values, int current, int checked) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == current) {
                checked = i;
            }
        }
        mDialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (mOnChosen != null) {
                        mOnChosen.accept(values[which]);
                    }
                })
                .create();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
