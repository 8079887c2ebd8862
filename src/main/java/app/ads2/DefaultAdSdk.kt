/*
 * Ad SDK whose init does nothing and whose factory getter builds a fresh NoOpAdProvider on every
 * read.
 */
package app.ads2

import android.content.Context
import com.hk.valmedex.base.AdStrategyFactory

class DefaultAdSdk : AdSdk {
    override fun init(context: Context) {

    }

    override val factory: AdStrategyFactory
        get() = NoOpAdProvider()
}
