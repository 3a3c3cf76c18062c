package kr.co.belrato.waug.viewModels.goods.reviews

import ve.f_2

/**
 * Empty body: a failed photo preview request sets no error value.
 */
object CommentPhotosErrorIgnorer : f_2<Throwable> {

    override fun accept(t: Throwable) {
    }
}
