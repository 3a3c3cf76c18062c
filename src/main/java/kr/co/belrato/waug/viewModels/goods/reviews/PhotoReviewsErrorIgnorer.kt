package kr.co.belrato.waug.viewModels.goods.reviews

import ve.f_2

/**
 * Drops every Throwable it accepts, with no state change and no rethrow.
 */
object PhotoReviewsErrorIgnorer : f_2<Throwable> {

    override fun accept(t: Throwable) {
    }
}
