/*
 * RxJava error consumer for report requests that discards any Throwable.
 */
package kr.co.belrato.waug.viewModels.goods.reviews

import io.reactivex.rxjava3.functions.Consumer

object ReportCommentErrorIgnorer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
    }
}
