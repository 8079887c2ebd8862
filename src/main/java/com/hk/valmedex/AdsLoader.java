/*
 * Final class declared with no members, so it has no behavior.
 */
package com.hk.valmedex;

public final class AdsLoader {
}
