/*
 * Empty subclass of g_2 adding no fields, methods or constructors.
 */
package app.network.unified;

import anetwork.channel.aidl.adapter.g_2;

public class UnifiedNetworkAdapter extends g_2 {
}
