// Stand-in for the ByteDance/Pangle ad SDK: a step result callback.
package com.lorradex.fd;

/** Result of an SDK web/compliance step: done, or failed with a message. */
public abstract class lf {
    public abstract void v();

    public abstract void v(String errorMessage);
}
