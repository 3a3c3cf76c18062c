package livedata

import androidx.lifecycle.MutableLiveData

/**
 * A list that grows page by page and publishes its whole content to observers after each change.
 */
class PagingList<T> : MutableLiveData<List<T>>(emptyList()) {

    private val items = ArrayList<T>()

    val size: Int get() = items.size

    fun clear() {
        items.clear()
        value = items.toList()
    }

    fun addAll(newItems: Collection<T>) {
        items.addAll(newItems)
        value = items.toList()
    }

    /** Replaces the whole content with [newItems]. */
    fun replaceAll(newItems: Collection<T>) {
        items.clear()
        addAll(newItems)
    }
}

/** The list live data of the older goods page. */
typealias ListLiveData<T> = PagingList<T>
