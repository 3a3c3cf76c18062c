/*
 * Error callback for the banner list subscription; the throwable goes nowhere.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import io.reactivex.rxjava3.functions.Consumer

internal object BannerErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // errors are ignored
    }
}
