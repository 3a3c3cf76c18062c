// Stand-in for the observable value the Channel.io SDK's stores hold (the stores below keep theirs in
// it), which the registry does not serve and the tree does not hold. Listeners hear every new value.
package io.channel.plugin.android.store

import java.util.concurrent.CopyOnWriteArrayList

class StoreState<T>(initial: T) {
    @Volatile
    private var value: T = initial
    private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

    fun get(): T = value

    fun set(value: T) {
        this.value = value
        listeners.forEach { it(value) }
    }

    /** Calls the listener with the current value and every later one, until the returned call removes it. */
    fun observe(listener: (T) -> Unit): () -> Unit {
        listeners += listener
        listener(value)
        return { listeners.remove(listener) }
    }
}
