// Stand-in for the ByteDance/Pangle ad SDK: base callback interface.
package com.lorradex.callback;

/** Base of the SDK's callback interfaces. */
public interface BaseCallback {
}
