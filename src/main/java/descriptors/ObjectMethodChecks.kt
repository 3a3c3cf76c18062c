/*
 * Detects functions declared in an interface whose signatures match toString, hashCode or equals
 * from Object.
 */
package descriptors

/**
 * toString and hashCode match only when they have no parameters. equals matches when its first
 * parameter's class is java.lang.Object.
 */
private fun isObjectMethod(functionDescriptor: FunctionDescriptor) = when (functionDescriptor.name.asString()) {
    "toString", "hashCode" -> functionDescriptor.valueParameters.isEmpty()
    "equals" -> hasObjectFirstParameter(functionDescriptor)
    else -> false
}

private fun hasObjectFirstParameter(functionDescriptor: FunctionDescriptor): Boolean {
    // A function with no parameters, or whose first parameter type is not a ClassifierType, gives
    // false.
    val parameterType = functionDescriptor.valueParameters.firstOrNull()?.type as? ClassifierType ?: return false
    val parameter = parameterType.declarationDescriptor
    return parameter is ClassDescriptor && parameter.fqNameSafe?.asString() == "java.lang.Object"
}

// An equals, hashCode or toString method declared in an interface
fun MemberDescriptor.isPlainObjectMethod(): Boolean {
    val memberScope = containingDeclaration
    return memberScope.isInterface && this is FunctionDescriptor && isObjectMethod(this)
}
