// Stand-in for the ByteDance/Pangle ad SDK: version marker annotation of its bridge classes.
package com.lorradex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a bridge class with the SDK version path it belongs to. */
@Retention(RetentionPolicy.CLASS)
public @interface VersionCheck {
    int[] value() default {};

    int[] versions() default {};

    int[] v() default {};
}
