/*
 * Renders the banner rows of the hotel list. The delegate claims positions that hold an
 * ASHotelListBannerModel and builds a nested RecyclerView with its own BannerListAdapter when the
 * row view is created. On each bind it either hides that nested list when the model has no data,
 * or hands the data to the adapter already attached. Coupon download requests from the banners go
 * to the onCouponDownload callback given at construction.
 */
package kr.co.belrato.waug.ota.allstay.adapters.hotellist.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.adapter.BannerListAdapter
import kr.co.belrato.waug.databinding.DelegateAsHotelListBannerBinding
import kr.co.belrato.waug.model.allstay.delegates.hotellist.ASHotelListBannerModel
import kr.co.belrato.waug.model.allstay.delegates.hotellist.ASHotelListModel
import kr.co.belrato.waug.util.BindingViewHolder

class ASHotelListBannerDelegate(private val activity: Activity, private val onCouponDownload: (String) -> Unit) : AdapterDelegate<ArrayList<ASHotelListModel>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAsHotelListBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.recyclerView.let {
            // The adapter is created once per view holder and reused on every later bind. The
            // trailing empty lambda passes no action for that parameter.
            val adapter = BannerListAdapter(activity, it, false, onCouponDownload) {}
            it.adapter = adapter
        }

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ASHotelListModel>, position: Int): Boolean {
        return items[position] is ASHotelListBannerModel
    }

    override fun onBindViewHolder(items: ArrayList<ASHotelListModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val _holder = holder as? BindingViewHolder<*>
        // If the holder does not wrap this binding type, the row is left unbound.
        val _binding = _holder?.binding as? DelegateAsHotelListBannerBinding ?: return
        val item = items[holder.adapterPosition] as ASHotelListBannerModel

        _binding.recyclerView.apply {
            if (item.data.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // This cast depends on onCreateViewHolder having attached a BannerListAdapter.
                // putItems replaces the banners of the reused row with this model's data.
                val adapter = adapter as BannerListAdapter
                adapter.putItems(item.data)
            }
        }
    }
}
