/*
 * Groups empty nested classes, each restricted by RestrictTo. Three of them also carry ApiMarker,
 * an import alias of InternalMarker.
 */
package app.sqlite2

import androidx.annotation.RestrictTo
import annotations.InternalMarker as ApiMarker

@RestrictTo
class SqlTypes {
    @RestrictTo
    class BaseImpl

    @RestrictTo
    class BaseExtraImpl

    @RestrictTo
    @ApiMarker
    class PlatformImpl

    @RestrictTo
    @ApiMarker
    class PlatformExtraImpl

    @RestrictTo
    @ApiMarker
    class PlatformLatestImpl
}
