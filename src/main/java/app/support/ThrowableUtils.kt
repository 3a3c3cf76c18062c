package app.support

// Declared to return an exception so callers can write `throw rethrowUnchecked(e)`; it always throws.
public fun rethrowUnchecked(e: Throwable): RuntimeException {
    throw e
}

/**
 * Matches by name, so the class need not be on the classpath. Walking superclasses also catches
 * subclasses.
 */
public fun Throwable.isProcessCanceledException(): Boolean {
    var cls: Class<*>? = javaClass
    while (cls != null) {
        // canonicalName is null for anonymous classes, so those simply fail the match and the walk
        // continues.
        if (cls.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
            return true
        }
        cls = cls.superclass
    }
    return false
}
