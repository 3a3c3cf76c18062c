/*
 * Wraps this Owner and an annotation owner in a LazyAnnotations view.
 */
package annotations.lazy

import structure.AnnotationOwner
import annotations.lazy.Annotations

fun Owner.createAnnotations(annotationsOwner: AnnotationOwner): Annotations {
    return LazyAnnotations(this, annotationsOwner)
}
