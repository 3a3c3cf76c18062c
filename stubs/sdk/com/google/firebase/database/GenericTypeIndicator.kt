// Stand-in for Firebase Realtime Database's GenericTypeIndicator
// (com.google.firebase.database.GenericTypeIndicator), which the registry does not serve. A
// subclass fixes T, which is read back from the subclass's generic superclass.
package com.google.firebase.database

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class GenericTypeIndicator<T> {
    internal val type: Type
        get() {
            var cls: Class<*> = javaClass
            while (cls.superclass != GenericTypeIndicator::class.java) cls = cls.superclass
            return (cls.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        }
}
