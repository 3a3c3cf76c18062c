/*
 * Launches a token after a delay, 90 minutes by default, keeping at most one pending runnable per
 * token in a lock-guarded map. Scheduling the same token again replaces and cancels the earlier
 * runnable, and cancel removes and unschedules it.
 */
package scheduling

import runner.RunnableScheduler
import launching.Launcher
import launching.Token
import java.util.concurrent.TimeUnit

class DelayedLauncher(
	private val scheduler: RunnableScheduler,
	private val launcher: Launcher,
	private val delayMillis: Long = TimeUnit.MINUTES.toMillis(90),
) {

	private val lock = Any()
	private val pendingTasks = mutableMapOf<Token, Runnable>()

	fun schedule(launchToken: Token) {
		val runnable = object : Runnable {
			override fun run() {
				// The two-argument remove deletes the entry only if it still maps to this
				// runnable, so a newer runnable scheduled for the same token is kept.
				synchronized(lock) { pendingTasks.remove(launchToken, this) }
				launch(launchToken)
			}
		}
		val previous = synchronized(lock) {
			pendingTasks.put(launchToken, runnable)
		}
		if (previous != null) {
			scheduler.cancel(previous)
		}
		scheduler.schedule(delayMillis, runnable)
	}

	fun cancel(launchToken: Token) {
		val runnable = synchronized(lock) { pendingTasks.remove(launchToken) }
		if (runnable != null) {
			scheduler.cancel(runnable)
		}
	}

	private fun launch(token: Token) {
		launcher.launch(token, 3)
	}
}
