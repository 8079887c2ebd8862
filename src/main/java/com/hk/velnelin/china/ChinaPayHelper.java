/*
 * Declares an empty final class that contains no members at all.
 */
package com.hk.velnelin.china;

public final class ChinaPayHelper {
}
