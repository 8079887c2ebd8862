/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.gartelin.pubic.base;

public class BaseBean {
}
