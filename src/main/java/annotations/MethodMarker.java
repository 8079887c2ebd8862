package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This marker is for methods only and exists just in source, so nothing sees it at run time.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface MethodMarker {
    // Empty target: cannot be placed on any declaration, only used as a member type
    @Retention(RetentionPolicy.SOURCE)
    @Target({})
    public @interface NoTargetMarker {}
}
