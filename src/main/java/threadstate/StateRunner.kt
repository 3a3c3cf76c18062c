package threadstate

/**
 * Runs a block on the state's thread and hands its result (or its failure) back to the caller.
 */
interface StateRunner {
    fun <R> run(block: () -> R): R
}
