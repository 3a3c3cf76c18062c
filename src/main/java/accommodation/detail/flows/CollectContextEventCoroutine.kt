/*
 * Collects goodsState, passing each non-null value with the context to the registry tracker; nulls
 * are skipped.
 */
package accommodation.detail.flows

import android.content.Context
import app.flow.ActivityDetailViewModel
import app.codec.registry.SchemaRegistry

suspend fun ActivityDetailViewModel.collectContextEvent(
    context: Context,
) = goodsState.collect { data ->
    data?.let {
        SchemaRegistry.requireCodec().tracker.trackActivityEvent(context, it)
    }
}
