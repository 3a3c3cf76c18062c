/*
 * Context tied to any declaration descriptor, passing the receiver type and owner to Context; its
 * text form shows only the descriptor.
 */
package app.scope.context

import descriptors.DeclarationDescriptor
import scopes.Scope
import types.Type

class DeclarationContext(
    val declarationDescriptor: DeclarationDescriptor,
    receiverType: Type,
    override val scope: Scope?,
    owner: Owner?
) : Context(receiverType, owner), Clip {
    override fun toString() = "Cxt { $declarationDescriptor }"
}
