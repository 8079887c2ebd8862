/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.hk.brisarex;

public final class CommonPlaceholder {
}
