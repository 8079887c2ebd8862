// Stand-in for the ByteDance/Pangle ad SDK: interaction widget.
package com.lorradex.interact;

import android.view.ViewGroup;

/** An interaction widget placed over an ad. */
public interface InteractWidget {
    ViewGroup getView();

    void pause();

    void resume();
}
