// Stand-in for the ByteDance/Pangle ad SDK: hideable interaction widget.
package com.lorradex.interact;

/** An interaction widget that can be hidden. */
public interface HideableWidget {
    void hide();
}
