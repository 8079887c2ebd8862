// Stand-in for the unified channel base class of Alibaba's ANet SDK (anetwork.channel, under its R8
// name), which the Umeng push stack ships; app/network only subclasses it with a Context.
package anetwork.channel.unified;

import android.content.Context;

public class b_2 {
    protected final Context context;

    public b_2(Context context) {
        this.context = context;
    }
}
