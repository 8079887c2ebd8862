// Stand-in for the ShanYan/Chuanglan one-key sign-in SDK (com.chuanglan.shanyan_sdk) authorization page activity;
// a() delivers a click on one of the page's custom views to its listener.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.view.View;

import com.chuanglan.shanyan_sdk.r0_2;

public class ShanYanOneKeyActivity extends Activity {
    public static void a(ShanYanOneKeyActivity activity, r0_2 customView, View view) {
        if (customView.listener != null) {
            customView.listener.onClick(activity, view);
        }
    }
}
