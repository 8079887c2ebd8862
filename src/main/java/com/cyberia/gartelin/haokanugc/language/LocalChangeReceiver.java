package com.cyberia.gartelin.haokanugc.language;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On a change of the system language, MultiLang takes the new locale and drops the loaded texts. */
public class LocalChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            MultiLang.initLocalLang();
        }
    }
}
