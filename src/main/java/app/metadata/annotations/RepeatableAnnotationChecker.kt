/*
 * Holds a set of top-level annotation ClassIds and a check that reports whether a visited class
 * shows a given annotation id.
 */
package app.metadata.annotations

import Gf.s_2
import Nf.ClassId
import of.Z_2
import xf.A_2
import xf.JvmAnnotationNames

object RepeatableAnnotationChecker {
    /**
     * Six names become top-level ClassIds in a set, so any duplicate names collapse to one entry.
     */
    val annotationClassIds =
        listOf(
            JvmAnnotationNames.a,
            JvmAnnotationNames.k,
            JvmAnnotationNames.l,
            JvmAnnotationNames.d,
            JvmAnnotationNames.f,
            JvmAnnotationNames.i
        ).mapTo(mutableSetOf()) { ClassId.topLevel(it) }

    val repeatableAnnotationId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    /**
     * The flag is set inside the visitor's b and read only after c returns, so it reflects only
     * the calls to b made during c; returning null from b gives no nested visitor.
     */
    fun hasRepeatableAnnotation(klass: s_2): Boolean {
        var hasRepeatableAnnotation = false

        klass.c(
            object : s_2.c_2 {
                override fun b(annotationClassId: ClassId, source: Z_2): s_2.a_2? {
                    if (annotationClassId == A_2.a.a()) {
                        hasRepeatableAnnotation = true
                    }

                    return null
                }

                // No need to implement this, we only interested in annotations
                override fun a() {}
            },
            null
        )

        return hasRepeatableAnnotation
    }
}
