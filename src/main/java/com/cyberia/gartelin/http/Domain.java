/*
 * Method annotation kept at runtime; every use must supply its String value, since it has no
 * default.
 */
package com.cyberia.gartelin.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Domain {

    String value();
}
