package threadguard

/**
 * Remembers the thread that created it; value() tells whether the caller is on that thread.
 */
class ThreadGuard {
    private val owner: Thread = Thread.currentThread()

    fun value(): Boolean = Thread.currentThread() === owner
}
