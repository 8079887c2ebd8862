/*
 * Reads the coroutine creation-stack-trace system property once, when the object is first used,
 * and touches j_2.a only when that read yields null; the nested ClassTransformer declares no
 * members of its own.
 */
package app.debug

import android.annotation.SuppressLint
import java.lang.instrument.ClassFileTransformer
import kotlinx.coroutines.debug.internal.c_2
import kotlinx.coroutines.debug.internal.j_2
import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

@IgnoreJRERequirement
@SuppressLint("all")
object CoroutineDebugSetup {

    init {
        // 读取创建堆栈开关；属性缺失或读取失败时访问调试探针
        val enableCreationStackTrace = runCatching {
            System.getProperty("kotlinx.coroutines.debug.enable.creation.stack.trace")?.toBoolean()
        }.getOrNull()
        if (enableCreationStackTrace == null) {
            val probes: c_2 = j_2.a
        }
    }

    class ClassTransformer : ClassFileTransformer
}
