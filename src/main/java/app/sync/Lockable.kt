/*
 * Declares lock and unlock operations for implementing classes to provide.
 */
package app.sync

interface Lockable {
	fun lock()

	fun unlock()
}
