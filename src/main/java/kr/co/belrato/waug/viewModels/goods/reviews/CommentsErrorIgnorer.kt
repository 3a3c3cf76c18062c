/*
 * RxJava error consumer that takes any Throwable and returns without acting.
 */
package kr.co.belrato.waug.viewModels.goods.reviews

import io.reactivex.rxjava3.functions.Consumer

object CommentsErrorIgnorer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
    }
}
