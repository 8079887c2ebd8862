/*
 * Click listener for the two buttons of the privacy consent dialog. Mode 0 reports consent by
 * passing true to the dialog's listener, and any other mode passes false. In both cases the dialog
 * is dismissed only after the listener has been called.
 */
package com.hk.dordarex.splash;

import android.view.View;

public final class SplashChoiceClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final PrivacyConsentDialog dialog;

    public SplashChoiceClickListener(PrivacyConsentDialog privacyConsentDialog, int mode) {
        this.mode = mode;
        this.dialog = privacyConsentDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PrivacyConsentDialog privacyConsentDialog = this.dialog;
                privacyConsentDialog.listener.invoke(Boolean.TRUE);
                privacyConsentDialog.dismiss();
                return;
            default:
                PrivacyConsentDialog privacyConsentDialog2 = this.dialog;
                privacyConsentDialog2.listener.invoke(Boolean.FALSE);
                privacyConsentDialog2.dismiss();
                return;
        }
    }
}
