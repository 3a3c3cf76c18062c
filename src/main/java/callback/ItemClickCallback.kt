package callback

/** A callback that gets one item (a clicked item, a finished payment's result) and answers [R]. */
fun interface ItemClickCallback<T, R> {
    fun invoke(item: T): R
}
