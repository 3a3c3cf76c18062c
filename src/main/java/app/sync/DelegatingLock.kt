/*
 * Implements Lockable by forwarding lock and unlock to the wrapped Lock, a fresh ReentrantLock by
 * default.
 */
package app.sync

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DelegatingLock(val lock : Lock = ReentrantLock()) : Lockable {
	override fun lock() {
		lock.lock()
	}

	override fun unlock() {
		lock.unlock()
	}
}
