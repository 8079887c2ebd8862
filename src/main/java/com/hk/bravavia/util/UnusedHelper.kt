/*
 * Declares an empty class with no members, state or behavior.
 */
package com.hk.bravavia.util

class UnusedHelper
