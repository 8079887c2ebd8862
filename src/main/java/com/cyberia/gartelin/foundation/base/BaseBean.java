/*
 * Empty base class with no fields or methods.
 */
package com.cyberia.gartelin.foundation.base;

public class BaseBean {
}
