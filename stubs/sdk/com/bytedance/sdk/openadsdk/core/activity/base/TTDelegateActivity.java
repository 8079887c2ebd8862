// Stand-in for the ByteDance/Pangle ad SDK: TTDelegateActivity (its dialog host activity).
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.app.Dialog;

/**
 * The SDK's permission/download-confirm host activity: it shows one of its dialogs and finishes
 * when the user answers.
 */
public class TTDelegateActivity extends Activity {
    /** Dialogs the activity may be showing. */
    public Dialog e;
    public Dialog f;
    public Dialog h;
    public Dialog k;

    /** Last result reported by {@link #q} or {@link #u}: url, tag and choice. */
    public String lastUrl;
    public String lastTag;
    public int lastChoice;

    /** Reports the user's choice for the download with tag {@code tag} and opens {@code url}. */
    public void q(String url, String tag, int choice, boolean finish, Dialog dialog) {
        lastUrl = url;
        lastTag = tag;
        lastChoice = choice;
        if (finish) finish();
    }

    /** Reports that the user went on with the download {@code key} without a choice. */
    public void u(String key, String tag, boolean finish, Dialog dialog) {
        lastUrl = key;
        lastTag = tag;
        lastChoice = 0;
        if (finish) finish();
    }

    /** Last compliance texts shown. */
    public static String lastTitle;
    public static String lastMessage;
    public static String lastTip;

    /** Records the compliance texts a dialog showed. */
    public static void i(String title, String message, String tip) {
        lastTitle = title;
        lastMessage = message;
        lastTip = tip;
    }
}
