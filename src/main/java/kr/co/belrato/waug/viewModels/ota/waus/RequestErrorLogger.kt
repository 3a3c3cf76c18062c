/*
 * Prints the stack trace of a hotel list stream error; the caller hides the progress afterwards.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import io.reactivex.rxjava3.functions.Consumer

internal object RequestErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
