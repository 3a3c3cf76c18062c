/*
 * Lets suspend code report failures without swallowing coroutine cancellation, and bridges a
 * suspend block into f_2 and j_2 results. Every helper rethrows CancellationException, so
 * cancelled work ends silently instead of surfacing as an error.
 */
package io.channel.plugin.android.extension

import Ic.e_2
import vc.d_2
import vc.f_2
import vc.j_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

inline fun <T> Result<T>.onSuspendFailure(action: (exception: Throwable) -> Unit): Result<T> {
    return onFailure {
        // Cancellation must keep propagating instead of being reported as a failure
        if (it is kotlin.coroutines.cancellation.CancellationException) throw it
        action(it)
    }
}

/**
 * Works like runCatching but rethrows cancellation, so the calling coroutine still stops when
 * cancelled. Any other Throwable becomes a failed Result.
 */
suspend inline fun <R> runSuspendCatching(block: suspend () -> R): Result<R> {
    return try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

internal fun <T> suspendToObservable(
    coroutineScope: CoroutineScope,
    backpressureMode: d_2.a_2 = d_2.a_2.BUFFER,
    block: suspend () -> T
): f_2<T> {
    // Each subscription launches a fresh coroutine in coroutineScope. It either emits the single
    // result and completes, or reports the error. If the scope is already cancelled, nothing is
    // emitted.
    return f_2.j({ emitter ->
        val job = coroutineScope.launch {
            try {
                val result = block()
                emitter.onNext(result)
                emitter.onCompleted()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }

        // Cancel the coroutine when the subscriber goes away
        emitter.b {
            job.cancel()
        }
    }, backpressureMode)
}

internal fun <T> suspendToSingle(
    coroutineScope: CoroutineScope,
    block: suspend () -> T
): j_2<T> {
    return j_2.a(({ subscriber ->
        val job = coroutineScope.launch {
            try {
                val result = block()
                // The result is dropped if the subscriber unsubscribed while block was running.
                if (!subscriber.isUnsubscribed) {
                    subscriber.c(result)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                if (!subscriber.isUnsubscribed) {
                    subscriber.b(e)
                }
            }
        }

        subscriber.a(e_2.a { job.cancel() })
    }))
}
