/*
 * Provides reflection helpers for ViewBinding classes. One calls a binding class's static
 * inflate(LayoutInflater, ViewGroup, boolean). The other finds the class argument that a generic
 * subclass passed to a superclass. findGenericTypeArgument turns every failure into an
 * IllegalStateException whose message comes from caller-supplied functions.
 */
package app.binding2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.functions.ArgBiFunction
import app.functions.ArgFunction
import java.lang.reflect.ParameterizedType
import androidx.viewbinding.ViewBinding

object ViewBindingInflater {

    fun <VB : ViewBinding> justInflate(
        clazz: Class<VB>,
        layoutInflater: LayoutInflater,
        root: ViewGroup?
    ): VB {
        // getMethod throws NoSuchMethodException if clazz has no public inflate with exactly these
        // parameter types.
        val method = clazz.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType
        )
        // The receiver is null because inflate is static. Passing false leaves the view unattached
        // even when root is given, so root only supplies layout params.
        @Suppress("UNCHECKED_CAST")
        return method.invoke(null, layoutInflater, root, false) as VB
    }

    // Walks up from type to the first parameterized superclass accepted by predicate and returns its first type argument.
    fun findGenericTypeArgument(
        type: Class<*>,
        superclassClass: Class<*>,
        predicate: ArgFunction,
        error: ArgFunction,
        errorMessage: ArgBiFunction,
        errorOnNull: ArgFunction
    ): Class<*> {
        // The search starts at type itself, so its own generic superclass is checked first. The
        // loop ends after Object, whose superclass is null.
        var currentType: Class<*>? = type
        while (currentType != null) {
            val genericSuperclass = currentType.getGenericSuperclass()
            val parameterizedType = genericSuperclass as? ParameterizedType

            if (parameterizedType != null) {
                val rawType = parameterizedType.getRawType()
                val rawClass = rawType as? Class<*>
                // Raw classes the predicate rejects are skipped and the climb continues. The
                // predicate must return a Boolean, or the cast throws ClassCastException.
                if (rawClass != null && predicate.invoke(rawClass) as Boolean) {
                    val typeArguments = parameterizedType.getActualTypeArguments()
                    val firstArgument = typeArguments.firstOrNull()
                    // A first argument that is not a plain Class, such as a type variable in class
                    // A<T> : Base<T>(), becomes null here.
                    val argumentClass = firstArgument as? Class<*>
                    if (argumentClass != null) {
                        // For class Screen : Base<ScreenBinding>() with superclassClass
                        // ViewBinding, ScreenBinding is returned. A non-binding argument instead
                        // raises the errorMessage built from type and that class.
                        if (superclassClass.isAssignableFrom(argumentClass)) {
                            return argumentClass
                        }
                        throw IllegalStateException(errorMessage.invoke(type, argumentClass).toString())
                    }
                    // Reached when the matching superclass has no type argument, or its first
                    // argument is not a Class.
                    throw IllegalStateException(error.invoke(type).toString())
                }
            }

            currentType = currentType.getSuperclass()
        }
        // Reached when no superclass in the chain satisfied the predicate.
        throw IllegalStateException(errorOnNull.invoke(type).toString())
    }
}
