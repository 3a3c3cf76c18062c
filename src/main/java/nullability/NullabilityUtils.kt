/*
 * Merges one position's nullability and mutability qualifiers with a collection of super
 * qualifiers. mergeQualifiers first picks a nullability from the qualifiers that are not
 * warning-only. When that gives nothing, it reruns the selection over all of them, and it picks
 * mutability the same way through selectQualifier. Covariant positions let the own qualifier
 * override the supers, while other positions keep a value only when every source agrees. The
 * result records whether the nullability came from the fallback and whether a NOT_NULL rests on a
 * definitely-not-null qualifier.
 */
package nullability

import annotations.JvmAnnotationNames
import types.KotlinType
import typesystem.Alignment

fun Vertical.mergeQualifiers(
    superQualifiers: Collection<Vertical>,
    isCovariant: Boolean,
    forErrors: Boolean,
    forAnnotationParameter: Boolean
): Vertical {
    // Warning-only qualifiers map to null here and are dropped by mapNotNull, so this pass sees
    // only the other qualifiers.
    val nonErrorNullability =
        selectNullability(
            superQualifiers.mapNotNull { getNonErrorNullability(it) }.toSet(),
            getNonErrorNullability(this),
            isCovariant
        )
    // A non-null nonErrorNullability is kept as is. Only when it is null does the selection rerun
    // with the warning-only qualifiers included.
    val mergedNullability =
        nonErrorNullability
            ?: selectNullability(
                superQualifiers.mapNotNull { it.nullability() }.toSet(),
                this.nullability(),
                isCovariant
            )
    val mergedMutableOnly =
        selectQualifier(
            superQualifiers.mapNotNull { it.mutability() }.toSet(),
            Clip.MUTABLE,
            Clip.READ_ONLY,
            this.mutability(),
            isCovariant
        )
    val mergedNullabilityBeforeEnhancement =
        when {
            // Annotation parameters never keep a merged nullability
            mergedNullability == null || forAnnotationParameter -> null
            // When merging for errors, a nullable result is dropped
            forErrors && mergedNullability == NullabilityQualifier.NULLABLE -> null
            else -> mergedNullability
        }
    // This stays false whenever the merged nullability is anything but NOT_NULL, even if some
    // qualifier is definitely not null.
    val isNotNullDerivedFromImmutable =
        mergedNullabilityBeforeEnhancement == NullabilityQualifier.NOT_NULL &&
            (this.isDefinitelyNotNull() || superQualifiers.any { it.isDefinitelyNotNull() })
    // Set when the nullability only came from the fallback selection
    val forWarningOnly =
        mergedNullabilityBeforeEnhancement != null && nonErrorNullability != mergedNullability
    return Vertical(
        mergedNullabilityBeforeEnhancement,
        mergedMutableOnly,
        isNotNullDerivedFromImmutable,
        forWarningOnly
    )
}

/**
 * Returns null for warning-only qualifiers, so the first pass of mergeQualifiers treats them as
 * having no nullability.
 */
fun getNonErrorNullability(qualifiers: Vertical): NullabilityQualifier? {
    if (qualifiers.isForWarningOnly()) return null
    return qualifiers.nullability()
}

fun Alignment.hasEnhancedNullabilityAnnotation(type: KotlinType): Boolean {
    return hasAnnotation(type, JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION)
}

fun selectNullability(
    qualifiers: Set<NullabilityQualifier>,
    low: NullabilityQualifier?,
    isCovariant: Boolean
): NullabilityQualifier? {
    // A FORCE_FLEXIBILITY on the own qualifier wins outright. The same value among the supers gets
    // no shortcut, and selectQualifier ignores it in covariant positions because it is neither
    // bound.
    if (low == NullabilityQualifier.FORCE_FLEXIBILITY) return NullabilityQualifier.FORCE_FLEXIBILITY

    val result =
        selectQualifier(
            qualifiers,
            NullabilityQualifier.NOT_NULL,
            NullabilityQualifier.NULLABLE,
            low,
            isCovariant
        )
    return result
}

fun <T : Any> selectQualifier(
    qualifiers: Set<T>,
    mostSpecificQualifier: T,
    mostGeneralQualifier: T,
    low: T?,
    isCovariant: Boolean
): T? {
    return if (isCovariant) {
        val lower =
            when {
                // Example: supers {NULLABLE, NOT_NULL} give NOT_NULL, because the most specific
                // value present is taken first.
                mostSpecificQualifier in qualifiers -> mostSpecificQualifier
                mostGeneralQualifier in qualifiers -> mostGeneralQualifier
                else -> null
            }
        when {
            // Conflict case: the supers require the specific value but the own qualifier is the
            // general one, so supers NOT_NULL with own NULLABLE yields null. Otherwise any own
            // qualifier wins over the supers.
            lower == mostSpecificQualifier && low == mostGeneralQualifier -> null
            low == null -> lower
            else -> low
        }
    } else {
        // Invariant positions need full agreement. {NOT_NULL} plus own NULLABLE has two elements
        // and gives null, and an empty set with a null own qualifier also gives null.
        val effectiveQualifiers = if (low != null) (qualifiers + low).toSet() else qualifiers
        return effectiveQualifiers.singleOrNull()
    }
}
