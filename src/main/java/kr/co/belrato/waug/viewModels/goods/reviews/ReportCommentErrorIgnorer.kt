package kr.co.belrato.waug.viewModels.goods.reviews

import ve.f_2

/**
 * Empty body: a failed report request changes no state anywhere.
 */
object ReportCommentErrorIgnorer : f_2<Throwable> {

    override fun accept(t: Throwable) {
    }
}
