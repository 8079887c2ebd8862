/*
 * Declares an empty class that has no members or behavior here.
 */
package com.hk.dordarex.router.actions

class RouterActions
