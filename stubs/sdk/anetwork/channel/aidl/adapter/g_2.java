// Stand-in for the network adapter base class of Alibaba's ANet SDK (anetwork.channel, under its R8
// name), which the Umeng push stack ships; app/network only subclasses it and calls no member.
package anetwork.channel.aidl.adapter;

public class g_2 {
    public g_2() {
    }
}
