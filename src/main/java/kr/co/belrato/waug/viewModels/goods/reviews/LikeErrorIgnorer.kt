package kr.co.belrato.waug.viewModels.goods.reviews

import ve.f_2

/**
 * Empty body: a failed like sets no error value anywhere.
 */
object LikeErrorIgnorer : f_2<Throwable> {

    override fun accept(t: Throwable) {
    }
}
