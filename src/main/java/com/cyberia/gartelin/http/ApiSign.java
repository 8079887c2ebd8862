/*
 * Method annotation kept at runtime so reflection can read its boolean flag, which defaults to
 * true.
 */
package com.cyberia.gartelin.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiSign {

    boolean value() default true;
}
