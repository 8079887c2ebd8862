/*
 * Declares an empty final class; it has no members or behavior.
 */
package com.hk.quademex;

public final class FrameworkPlaceholder {
}
