/*
 * Starts the product-detail request once the shared-element enter transition ends, then removes
 * itself so the request is made only once.
 */
package kr.co.belrato.waug.goods

import android.transition.Transition
import kr.co.belrato.waug.viewModels.goods.GoodDetailViewModel
import listeners.SimpleTransitionListener

class SharedEnterListener constructor(
    private val viewModel: GoodDetailViewModel,
    private val activity: GoodDetailActivity
) : SimpleTransitionListener() {
    override fun onTransitionEnd(transition: Transition?) {
        super.onTransitionEnd(transition)
        viewModel.requestGoodDetail(activity.goodId)
        activity.window.sharedElementEnterTransition.removeListener(this)
    }
}
