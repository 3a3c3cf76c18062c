package kr.co.belrato.waug.viewModels.goods.reviews

import ve.f_2

/**
 * Empty body: a failed blind request changes no state anywhere.
 */
object BlindCommentErrorIgnorer : f_2<Throwable> {

    override fun accept(t: Throwable) {
    }
}
