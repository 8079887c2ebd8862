/*
 * A single view callback, liked, which takes one boolean flag.
 */
package com.cyberia.gartelin.mvc.viewinterface;

public interface LikeViewInterface {

    void liked(boolean isLoading);
}
