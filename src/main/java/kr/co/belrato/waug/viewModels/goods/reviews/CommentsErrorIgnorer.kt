package kr.co.belrato.waug.viewModels.goods.reviews

import ve.f_2

/**
 * Empty body: a failed comment list request sets no error value.
 */
object CommentsErrorIgnorer : f_2<Throwable> {

    override fun accept(t: Throwable) {
    }
}
