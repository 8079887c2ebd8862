/*
 * Empty base class with no fields or methods of its own.
 */
package com.gartelin.commonmodel;

public class ModelDataBase {
}
