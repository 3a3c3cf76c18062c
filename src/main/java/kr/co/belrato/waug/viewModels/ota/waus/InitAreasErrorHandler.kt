/*
 * Error callback for the zipped request in initAreas; no filter model is posted then.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import io.reactivex.rxjava3.functions.Consumer

internal object InitAreasErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // errors are ignored
    }
}
