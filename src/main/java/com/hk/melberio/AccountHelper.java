/*
 * Final class with an empty body; it holds no state or logic.
 */
package com.hk.melberio;

public final class AccountHelper {
}
