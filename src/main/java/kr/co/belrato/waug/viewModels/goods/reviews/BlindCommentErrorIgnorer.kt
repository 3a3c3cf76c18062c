/*
 * RxJava error consumer that accepts a Throwable and does nothing.
 */
package kr.co.belrato.waug.viewModels.goods.reviews

import io.reactivex.rxjava3.functions.Consumer

object BlindCommentErrorIgnorer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
    }
}
