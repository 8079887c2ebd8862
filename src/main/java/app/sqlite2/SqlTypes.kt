package app.sqlite2

import androidx.annotation.RestrictTo
import annotations.ApiMarker
import kotlin.p_2

@RestrictTo
class SqlTypes {
    @p_2
    @RestrictTo
    class BaseImpl

    @p_2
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
