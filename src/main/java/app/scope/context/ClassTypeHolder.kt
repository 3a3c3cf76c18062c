/*
 * Wraps a class descriptor as an Owner with a root holder.
 */
package app.scope.context

import descriptors.ClassDescriptor
import types.Clickable

open class ClassTypeHolder(
    val descriptor: ClassDescriptor,
    root: ClassTypeHolder?
) : Owner, DescriptorHolder {

    /**
     * A null root makes this holder its own root.
     */
    val root = root ?: this

    override val type: Clickable
        get() = descriptor.defaultType

    /**
     * Equality looks only at the descriptor, so holders with different roots still match; hashCode
     * follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        return descriptor == (other as? ClassTypeHolder)?.descriptor
    }

    override fun hashCode(): Int {
        return descriptor.hashCode()
    }

    val declaredDescriptor = descriptor

    final override fun getClassDescriptor(): ClassDescriptor =
        descriptor

    override fun toString(): String = "Class{$type}"
}
