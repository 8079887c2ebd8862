/*
 * Final class declared empty, with no members and no behavior.
 */
package com.hk.dordarex.base;

public final class BaseUtils {}
