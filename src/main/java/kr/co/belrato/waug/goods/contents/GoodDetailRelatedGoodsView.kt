/*
 * Shows related goods as a swipeable card list: init installs the card adapter with the sign-in
 * and wish-list callbacks, attaches a snap helper, loads the goods with a click handler, and adds
 * the inflated root to this view. Tapping a card opens its detail screen and logs an analytics
 * event.
 */
package kr.co.belrato.waug.goods.contents

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import java.util.ArrayList
import kr.co.belrato.waug.adapter.GoodsSwipeCardListAdapter
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodDetailActivity
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.views.GoodsSnapHelper
import databinding.GoodDetailRelatedGoodsBinding

@SuppressLint("ViewConstructor")
class GoodDetailRelatedGoodsView(activity: Activity, parent: ViewGroup, relatedGoodList: ArrayList<InGoodModel>, onRequestSignIn: () -> Unit, onClickWishList: (InGoodModel, Boolean) -> Unit) : LinearLayoutCompat(activity) {

    private val binding = GoodDetailRelatedGoodsBinding.inflate(LayoutInflater.from(activity), parent, false)

    init {

        with(binding.relatedGoodsList) {
            adapter = GoodsSwipeCardListAdapter(activity, onRequestSignIn, onClickWishList)
            GoodsSnapHelper().attachToRecyclerView(this)
        }

        // The cast holds because the adapter was assigned just above, so the items must be loaded
        // after that assignment.
        with(binding.relatedGoodsList.adapter as GoodsSwipeCardListAdapter) {
            putItems(relatedGoodList, RelatedGoodClickHandler(activity))
        }

        addView(binding.root)
    }

    /**
     * Implementing the function type lets this class be passed wherever an (InGoodModel) -> Unit
     * click callback is expected.
     */
    private class RelatedGoodClickHandler(private val activity: Activity) : (InGoodModel) -> Unit {
        override fun invoke(goods: InGoodModel) {
            openGoodDetail(goods)
        }

        private fun openGoodDetail(goods: InGoodModel) {
            GoodDetailActivity.start(activity, goods.goodsId, goods)
            FBSendEvent.shared().sendEvent("good_detail_recommend_good_click", bundleOf("good_idx" to goods.goodsId))
        }
    }
}
