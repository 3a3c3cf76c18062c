/*
 * Reaches Throwable.addSuppressed and getSuppressed through reflection. The methods are looked up
 * once in a nested object and called only when found, so the calls do nothing or return an empty
 * list when a method is absent. Subclasses may override each step and the predicate factory.
 */
package suppression

import predicate.DefaultLogoResourcePredicate
import predicate.LogoResourcePredicate
import java.lang.reflect.Method

abstract class SuppressionStrategy {

    object SuppressedMethodCache {

        private val methods: Array<Method> = Throwable::class.java.methods

        @JvmField
        val addSuppressedMethod: Method? = methods.find { method ->
            method.name == "addSuppressed" && method.parameterTypes.single() == Throwable::class.java
        }

        @JvmField
        val getSuppressedMethod: Method? = methods.find { method ->
            method.name == "getSuppressed"
        }
    }

    open fun addSuppressedSafely(
        cause: Throwable,
        exception: Throwable,
    ) {
        SuppressedMethodCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): LogoResourcePredicate = DefaultLogoResourcePredicate()

    /**
     * Casts the reflective result to an array of Throwable; a null result also gives an empty
     * list.
     */
    open fun getSuppressedExceptions(exception: Throwable): List<Throwable> {
        return SuppressedMethodCache.getSuppressedMethod?.let { method ->
            method.invoke(exception)?.let { suppressed ->
                @Suppress("UNCHECKED_CAST")
                (suppressed as Array<Throwable>).asList()
            }
        } ?: emptyList()
    }
}
