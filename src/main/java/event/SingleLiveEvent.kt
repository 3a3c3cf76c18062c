package event

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events (navigation, dialogs, retries): each value set is delivered to an
 * observer once, so a configuration change does not replay it.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Fires the event with no value of its own: Unit, as observers of an event of Any or Unit take
     * a non-null value.
     */
    @MainThread
    fun call() {
        @Suppress("UNCHECKED_CAST")
        value = Unit as T
    }
}

/** An event whose value nobody reads: `val finishEvent = SingleLiveEvent()`. */
fun SingleLiveEvent(): SingleLiveEvent<Any> = SingleLiveEvent<Any>()
