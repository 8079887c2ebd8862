package com.cyberia.gartelin.foundation.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Starts the system's picture picker; the chosen picture comes back to the activity's
 * onActivityResult under requestCode, as a content uri in the result's data.
 */
public class ClipImgManager {

    public void startChose(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
