package app.support

// Smallest capacity that keeps the expected number of entries under the default 0.75 load factor.
fun initialCapacity(expectedSize: Int): Int {
    // Example: expectedSize = 6 gives 6 + 2 + 1 = 9, and 9 * 0.75 = 6.75, which holds 6 entries without a
    // resize. Inputs below 3 get a capacity of 3.
    return if (expectedSize < 3) 3 else expectedSize + expectedSize / 3 + 1
}

public fun newHashMapWithExpectedSize(expectedSize: Int): HashMap<Any?, Any?> {
    return HashMap(initialCapacity(expectedSize))
}

public fun newLinkedHashSetWithExpectedSize(expectedSize: Int): LinkedHashSet<Any?> {
    return LinkedHashSet(initialCapacity(expectedSize))
}

public fun newHashSetWithExpectedSize(expectedSize: Int): HashSet<Any?> {
    return HashSet(initialCapacity(expectedSize))
}

public fun Iterable<Any?>.indexByPosition(): Map<Any?, Int> {
    val linkedHashMap = LinkedHashMap<Any?, Int>()
    var i = 0
    for (next in this) {
        // If an element appears more than once, the map keeps its last index, but the key stays at
        // its first insertion position.
        linkedHashMap.put(next, i)
        i++
    }
    return linkedHashMap
}

public fun MutableCollection<in Any?>.addIfNotNull(element: Any?) {
    if (element != null) {
        add(element)
    }
}

public fun ArrayList<Any?>.optimizeReadOnlyList(): List<Any?> {
    // Sizes 0 and 1 return new lists. Larger sizes return this same list, so later changes to the
    // receiver show through.
    return when (size) {
        0 -> emptyList()
        1 -> listOf(first())
        else -> {
            trimToSize()
            this
        }
    }
}
