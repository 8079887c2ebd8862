/*
 * Declares PayException, an Exception subclass that takes no message or cause.
 */
package com.hk.dordarex.pay

class PayException : Exception()
