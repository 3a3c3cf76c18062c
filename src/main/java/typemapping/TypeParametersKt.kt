package typemapping

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.typeUtil.asTypeProjection

// Maps each declared type parameter of [from] to the default type of the matching type parameter of [to].
fun createTypeParameterSubstitution(from: ClassDescriptor, to: ClassDescriptor): TypeConstructorSubstitution {
    // zip stops at the shorter list, so a size mismatch would silently drop parameters; assert
    // only checks when JVM assertions are enabled.
    assert(from.declaredTypeParameters.size == to.declaredTypeParameters.size)
    return TypeConstructorSubstitution.createByConstructorsMap(
        from.declaredTypeParameters.map { it.typeConstructor }
            .zip(to.declaredTypeParameters.map { it.defaultType.asTypeProjection() })
            .toMap()
    )
}
