package com.hk.ui;

import android.view.View;

import callback.VoidCallback;

/**
 *
 * Click listener to invoke Callbacks passed with ButtonActions
 * The logic decides to call first or second callback based on which button is clicked
 * And then dismisses the Dialog
 */
public final class DialogButtonListener implements View.OnClickListener {
  /**
   * 0 selects the first callback; every other value, negative included, selects the second.
   */
  public final int buttonIndex;
  public final ConfirmDialog dialog;

  public DialogButtonListener(ConfirmDialog dialog, int buttonIndex) {
    this.buttonIndex = buttonIndex;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    switch (buttonIndex) {
      case 0: {
        // Listeners are read at click time, not at construction. With none set, the button still
        // dismisses.
        ButtonActions listeners = dialog.getListeners();
        if(listeners!=null) {
          VoidCallback firstCallback = listeners.getFirstCallback();
          if(firstCallback!=null) {
            firstCallback.invoke();
          }
        }
        // Dismissal happens only after the callback returns, so the callback runs while the dialog
        // is still open.
        dialog.dismiss();
        return;
      }
      default: {
        ButtonActions listeners = dialog.getListeners();
        if(listeners!=null) {
          listeners.getSecondCallback().invoke();
        }
        dialog.dismiss();
        return;
      }
    }
  }
}
