package threadstate

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class ThreadStateRunner : StateRunner {

    /**
     * One thread shared by every state using this runner, so blocks run strictly one at a time.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // Runs the block on the single state thread and rethrows its failure on the calling thread
    @Suppress("UNCHECKED_CAST")
    override fun <R> run(block: () -> R): R {
        // get() blocks the caller, so calling run from the state thread itself would never return.
        return when (val result = executor.submit(Callable<Result> {
            try {
                // Catching here hands back the original error instead of an ExecutionException
                // wrapper.
                Success(block())
            } catch (e: Throwable) {
                Failure(e)
            }
        }).get()) {
            is Success -> result.value as R
            is Failure -> throw result.error
        }
    }

}
