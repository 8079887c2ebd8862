/*
 * An empty final class with no fields or methods, used by nothing shown.
 */
package com.hk.obvivia;

public final class OssPlaceholder {
}
