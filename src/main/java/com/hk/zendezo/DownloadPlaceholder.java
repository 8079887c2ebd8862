/*
 * Declares an empty final class; nothing in it runs or holds state.
 */
package com.hk.zendezo;

public final class DownloadPlaceholder {
}
