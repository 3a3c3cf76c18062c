/*
 * Context for a class: it keeps the class descriptor, hands the receiver type and owner to
 * Context, and prints both.
 */
package app.scope.context

import descriptors.ClassDescriptor
import scopes.Scope
import types.Type

class ClassContext(
    val classDescriptor: ClassDescriptor,
    receiverType: Type,
    override val scope: Scope?,
    owner: Owner?
) : Context(receiverType, owner), Clip {
    override fun toString() = "$type: Ctx { $classDescriptor }"
}
