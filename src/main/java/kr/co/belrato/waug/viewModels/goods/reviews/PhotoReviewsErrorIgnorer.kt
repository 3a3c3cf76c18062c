/*
 * RxJava error consumer for photo-review loads that discards the Throwable.
 */
package kr.co.belrato.waug.viewModels.goods.reviews

import io.reactivex.rxjava3.functions.Consumer

object PhotoReviewsErrorIgnorer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
    }
}
