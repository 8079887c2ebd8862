/*
 * Declares an empty public class with no members or behavior.
 */
package com.hk.melberio

public class AccountPlaceholder
