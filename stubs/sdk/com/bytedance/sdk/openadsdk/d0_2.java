// Stand-in for the ByteDance/Pangle ad SDK: TTDislikeDialogAbstract.
package com.bytedance.sdk.openadsdk;

/** An app-supplied dislike dialog (TTDislikeDialogAbstract). */
public abstract class d0_2 {
    /** The bridge object of the dialog. */
    public abstract Object c();
}
