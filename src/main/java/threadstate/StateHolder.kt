/*
 * Lets subclasses run blocks against a ForkedState's value, either directly or through its runner,
 * and fork new states.
 */
package threadstate

abstract class StateHolder(stateHolder: ForkedState) {

    private val state: ForkedState = stateHolder

    protected fun <R> execute(
        block: Any.() -> R,
    ): R {
        return if (state.isOnStateThread()) {
            state.value.block()
        } else {
            state.runner.run {
                with(state.value) {
                    block()
                }
            }
        }
    }

    protected fun fork(
        r: Any,
    ): ForkedState {
        // Forking from any other thread fails here with an IllegalStateException.
        check(state.isOnStateThread()) {
            "Must fork state from the state thread"
        }
        // The fork shares this state's runner but builds a fresh ThreadGuard of its own.
        return ForkedState(r, state.runner)
    }
}
