// Stand-in for the ByteDance/Pangle ad SDK: click handler of dynamic ad views.
package com.lorradex.listener;

import android.view.View;

import org.json.JSONObject;

/** Click handler of a dynamic ad view; shakes count as clicks. */
public abstract class DynamicClickListener implements View.OnClickListener {
    public JSONObject extraInfo;
    public int shakes;

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** A shake (or tap) reported by {@code widget}. */
    public void onShake(boolean shaken, Object widget) {
        if (shaken) shakes++;
    }
}
