/*
 * Gives presenters a coroutine scope that runs on the main thread, keeps sibling coroutines
 * running when one fails, and passes uncaught exceptions' message and stack trace to L.
 */
package io.channel.plugin.android.base.presenter

import com.dordavel.channel.plugin.android.util.L
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class PresenterScope: CoroutineScope {

    private val delegate = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, throwable ->
            L.e(throwable.message)
            L.i(throwable.stackTraceToString())
        }
    )

    /**
     * Exposes the delegate's context, so every launch shares its one job and exception handler.
     */
    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext

}
