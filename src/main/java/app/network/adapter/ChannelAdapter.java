/*
 * Subclass of b_2 that only forwards its Context to the superclass.
 */
package app.network.adapter;

import android.content.Context;

import anetwork.channel.unified.b_2;

public class ChannelAdapter extends b_2 {

    public ChannelAdapter (Context context) {
        super(context);
    }
}
