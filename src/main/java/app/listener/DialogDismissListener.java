/*
 * Sets the shared DialogState.showing flag to false each time a dialog that uses this listener is
 * dismissed.
 */
package app.listener;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {


    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DialogState.showing = false;
    }
}
