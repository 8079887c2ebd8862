/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.hk.dordarex.pay

class PayPlaceholder {

}
