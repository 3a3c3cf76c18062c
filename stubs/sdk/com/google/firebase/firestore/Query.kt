// Stand-in for Cloud Firestore's query (com.google.firebase.firestore.Query), which the registry
// does not serve. A query names its source (one collection, or every collection with a given id)
// and the filters, orderings and limit to apply; get() runs it on the in-memory database. Results
// are ordered by the orderBy fields, then by document path; documents lacking an ordered field are
// left out, as Firestore does.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val source: Source,
    private val filters: List<Filter> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    internal sealed class Source {
        class Collection(val path: String) : Source()
        class Group(val collectionId: String) : Source()
    }

    fun where(filter: Filter): Query = Query(firestore, source, filters + filter, orders, limit)

    fun whereEqualTo(field: String, value: Any?): Query = where(Filter.equalTo(field, value))

    fun orderBy(field: String, direction: Direction): Query =
        Query(firestore, source, filters, orders + (field to direction), limit)

    fun orderBy(field: String): Query = orderBy(field, Direction.ASCENDING)

    fun limit(limit: Long): Query {
        if (limit <= 0) throw IllegalArgumentException("Invalid Query. Query limit ($limit) is invalid. Limit must be positive.")
        return Query(firestore, source, filters, orders, limit)
    }

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(run().map { (path, data) ->
        QueryDocumentSnapshot(DocumentReference(firestore, path), data)
    }))

    fun count(): AggregateQuery = AggregateQuery(this)

    internal fun run(): List<Pair<String, Map<String, Any?>>> {
        val matching = firestore.list(source)
            .filter { (_, data) -> filters.all { it.matches(data) } }
            .filter { (_, data) -> orders.all { (field, _) -> Values.field(data, field).first } }
        val comparator = Comparator<Pair<String, Map<String, Any?>>> { a, b ->
            for ((field, direction) in orders) {
                val c = Values.compare(Values.field(a.second, field).second, Values.field(b.second, field).second)
                if (c != 0) return@Comparator if (direction == Direction.DESCENDING) -c else c
            }
            a.first.compareTo(b.first)
        }
        val sorted = matching.sortedWith(comparator)
        return if (limit != null) sorted.take(limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()) else sorted
    }
}
