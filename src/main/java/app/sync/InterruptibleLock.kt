/*
 * Replaces blocking acquisition with repeated 50 ms tryLock attempts, running checkCancelled after
 * each timeout; an interrupt while waiting goes to the handler instead of propagating.
 */
package app.sync

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class InterruptibleLock(
	lock : Lock,
	private val checkCancelled : Runnable,
	private val interruptedExceptionHandler : (InterruptedException) -> Unit
) : DelegatingLock(lock) {
	constructor(
		checkCancelled : Runnable,
		interruptedExceptionHandler : (InterruptedException) -> Unit
	) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

	override fun lock() {
		try {
			// Poll the lock so cancellation is checked while waiting
			while (!lock.tryLock(50, TimeUnit.MILLISECONDS))
				// An exception thrown here leaves lock() without acquiring the lock.
				checkCancelled.run()
		} catch (e : InterruptedException) {
			// If the handler returns normally, lock() returns without holding the lock.
			interruptedExceptionHandler(e)
		}
	}
}
