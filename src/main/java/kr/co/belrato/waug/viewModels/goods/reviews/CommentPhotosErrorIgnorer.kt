/*
 * RxJava error consumer whose accept receives a Throwable and discards it.
 */
package kr.co.belrato.waug.viewModels.goods.reviews

import io.reactivex.rxjava3.functions.Consumer

object CommentPhotosErrorIgnorer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
    }
}
