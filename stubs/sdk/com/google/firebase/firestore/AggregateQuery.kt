// Stand-in for Cloud Firestore's aggregation (com.google.firebase.firestore.AggregateQuery,
// AggregateSource, AggregateQuerySnapshot), which the registry does not serve: count() of a query,
// computed on the in-memory database without handing out the documents.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

enum class AggregateSource { SERVER }

class AggregateQuery internal constructor(val query: Query) {
    fun get(source: AggregateSource): Task<AggregateQuerySnapshot> =
        Tasks.forResult(AggregateQuerySnapshot(this, query.run().size.toLong()))
}

class AggregateQuerySnapshot internal constructor(val query: AggregateQuery, val count: Long)
