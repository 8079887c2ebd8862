package com.hk.ui;

/**
 *
 * Empty class without members.
 */
public final class UiPlaceholder {
}
