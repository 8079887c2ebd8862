// Stand-in for the ByteDance/Pangle ad SDK: TTImage.
package com.bytedance.sdk.openadsdk;

/** An ad image (TTImage). */
public abstract class i0_2 {
    public abstract double getDuration();

    public abstract int getHeight();

    public abstract String getImageUrl();

    public abstract int getWidth();

    public abstract boolean isValid();
}
