package com.hk.alrevo;

/**
 *
 * Empty class without members.
 */
public final class UgcPlaceholder {
}
