/*
 * Builds a ForkedState by running producer on the given runner, or on a shared ThreadStateRunner
 * when runner is null.
 */
package threadstate

private val defaultRunner: StateRunner = ThreadStateRunner()

fun createForkedState(
    runner: StateRunner?,
    producer: () -> Any,
): ForkedState {
    val selectedRunner = runner ?: defaultRunner
    return selectedRunner.run {
        ForkedState(producer(), selectedRunner)
    }
}
