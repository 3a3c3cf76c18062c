/*
 * Adapts a plain function to a LiveData Observer; two wrappers around the same function compare
 * equal and hash alike.
 */
package kr.co.belrato.waug.reserve.fragments

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T) = function.invoke(value)

    override fun equals(other: Any?) = other is FunctionObserver<*> && function == other.function

    override fun hashCode() = function.hashCode()
}
