/*
 * Adapts a plain function into a lifecycle Observer that passes each changed value straight to it.
 * It also exposes that function through FunctionAdapter.
 */
package kr.co.belrato.waug.ota.waus

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }
    override fun getFunctionDelegate(): Function<*> = function

    // Observers wrapping the same function are equal
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    /**
     * Hashes the same delegate that equals compares, so equal wrappers get equal hash codes.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
