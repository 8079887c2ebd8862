/*
 * Kotlin Random that forwards every call to the calling thread's ThreadLocalRandom; the
 * suppressions allow extending the internal base class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

internal class ThreadRandom : AbstractPlatformRandom() {

    override val impl: Random
        get() = ThreadLocalRandom.current()
}
