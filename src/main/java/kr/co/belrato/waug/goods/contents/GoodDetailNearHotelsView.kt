/*
 * Shows a list of nearby hotels with snap scrolling, using the hotels given at construction.
 * Tapping a hotel opens its detail screen with the current search taken from HotelSearchStore.
 */
package kr.co.belrato.waug.goods.contents

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.GoodDetailNearHotelsBinding
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.ota.allstay.ASHotelDetailActivity
import kr.co.belrato.waug.ota.allstay.adapters.HotelSwipeCardListAdapter
import kr.co.belrato.waug.views.GoodsSnapHelper
import search.HotelSearchStore

@SuppressLint("ViewConstructor")
class GoodDetailNearHotelsView(activity: Activity, parent: ViewGroup, nearHotels: ArrayList<ASHotelModel>): LinearLayoutCompat(activity) {
    private var binding = GoodDetailNearHotelsBinding.inflate(LayoutInflater.from(activity), parent, false)

    init {
        binding.rvNearHotels.adapter = HotelSwipeCardListAdapter(activity, HotelClickHandler(activity))
        GoodsSnapHelper().attachToRecyclerView(binding.rvNearHotels)
        (binding.rvNearHotels.adapter as HotelSwipeCardListAdapter).setItems(nearHotels)
        addView(binding.root)
    }

    /**
     * Implements the function type so it can be passed wherever the adapter expects a hotel-click
     * callback, and it keeps the activity for navigation.
     */
    private class HotelClickHandler(private val activity: Activity) :
        (ASHotelModel) -> Unit {
        override fun invoke(hotelModel: ASHotelModel) {
            openHotelDetail(hotelModel)
        }

        private fun openHotelDetail(hotelModel: ASHotelModel) {
            ASHotelDetailActivity.startActivity(activity, hotelModel.code, HotelSearchStore.getInstance().currentSearch(), true, hotelModel)
        }
    }
}
