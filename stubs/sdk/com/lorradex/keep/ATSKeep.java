// Stand-in for the ByteDance/Pangle ad SDK: keep-rule marker annotation.
package com.lorradex.keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ATSKeep {
}
