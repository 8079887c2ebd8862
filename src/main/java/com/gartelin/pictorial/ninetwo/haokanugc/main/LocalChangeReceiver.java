package com.gartelin.pictorial.ninetwo.haokanugc.main;

import com.cyberia.gartelin.App;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;


/**
 * Registered by the slide while it lives: on a change of the system language the pictorial takes
 * the new language (the texts themselves are resources and follow the configuration).
 */
public class LocalChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            App.sLanguageCode = Locale.getDefault().getLanguage();
        }
    }
}
