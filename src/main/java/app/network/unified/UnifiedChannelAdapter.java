/*
 * Subclass of b_2 whose only code passes its Context to the superclass.
 */
package app.network.unified;

import android.content.Context;

import anetwork.channel.unified.b_2;

public class UnifiedChannelAdapter extends b_2 {

    public UnifiedChannelAdapter (Context context) {
        super(context);
    }
}
