/*
 * Declares an empty class that has no members, constants or state.
 */
package com.hk.dordarex.pay

class PayConstants
