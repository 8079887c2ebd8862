/*
 * Empty base type that gives subclasses no fields or methods.
 */
package com.gartelin.foundation.base;

public class BaseBean {
}
