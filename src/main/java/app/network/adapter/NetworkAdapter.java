/*
 * Empty subclass of g_2 adding no fields, methods or constructors.
 */
package app.network.adapter;

import anetwork.channel.aidl.adapter.g_2;

public class NetworkAdapter extends g_2 {
}
