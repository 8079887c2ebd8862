// Stand-in for the ByteDance/Pangle ad SDK: base listener interface.
package com.lorradex.listener;

/** Base of the SDK's listener interfaces. */
public interface BaseListener {
}
