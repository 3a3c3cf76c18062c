/*
 * Pairs a value with the StateRunner that serves it; isOnStateThread just returns its own
 * ThreadGuard's value().
 */
package threadstate

import threadguard.ThreadGuard
import java.util.concurrent.atomic.AtomicBoolean

class ForkedState(
    t: Any,
    stateRunner: StateRunner,
) {
    val runner: StateRunner = stateRunner
    val value: Any = t
    private var flag = AtomicBoolean(false)
    private val threadGuard = ThreadGuard()

    fun isOnStateThread(): Boolean = threadGuard.value()







}
