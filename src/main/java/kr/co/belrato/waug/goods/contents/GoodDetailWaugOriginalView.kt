/*
 * Shows a list of banner images with snapping scroll: init creates the banner adapter, attaches a
 * snap helper, loads the data through the adapter, and adds the inflated root to this view.
 */
package kr.co.belrato.waug.goods.contents

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import java.util.ArrayList
import kr.co.belrato.waug.goods.adapters.WaugBannerListAdapter
import kr.co.belrato.waug.model.internal.banners.InBannerItemImageModel
import kr.co.belrato.waug.views.GoodsSnapHelper
import databinding.GoodDetailWaugOriginalBinding

@SuppressLint("ViewConstructor")
class GoodDetailWaugOriginalView(activity: Activity, parent: ViewGroup, data: ArrayList<InBannerItemImageModel>) : LinearLayoutCompat(activity) {

    private val binding = GoodDetailWaugOriginalBinding.inflate(LayoutInflater.from(activity), parent, false)

    init {

        with(binding.bannerList) {
            // The adapter receives the RecyclerView itself as well as the activity.
            adapter = WaugBannerListAdapter(activity, this)
            GoodsSnapHelper().attachToRecyclerView(this)
        }

        // The cast is valid since the adapter was set just above.
        with(binding.bannerList.adapter as WaugBannerListAdapter) {
            putItems(data)
        }

        addView(binding.root)
    }
}
