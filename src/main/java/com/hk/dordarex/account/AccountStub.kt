/*
 * Declares an empty class with no members or behaviour.
 */
package com.hk.dordarex.account

class AccountStub
