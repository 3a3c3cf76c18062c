/*
 * Renders the best-seller section of an area detail list as one row whose inner horizontal list is
 * backed by an AreaBestSellerAdapter created once per view holder. The delegate is chosen by a
 * type check on the list item, and each bind feeds that adapter the category goods of the
 * AreaDetailBestSellerModel at the holder's position. A row whose goods list is empty is collapsed
 * in place rather than removed from the list.
 */
package kr.co.belrato.waug.area.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailBestSellerModel
import kr.co.belrato.waug.model.internal.areas.delegates.AreaDetailModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.views.RecyclerViewSetup

import areaadapters.AreaBestSellerAdapter

import databinding.DelegateAreaDetailBestSellerBinding

class AreaBestSellerDelegate(
        private val activity : Activity,
        private val areaId : Long
) : AdapterDelegate<ArrayList<AreaDetailModel>>() {

    /**
     * The inner adapter is built here rather than in bind, so a recycled holder keeps the same
     * adapter instance and bind only swaps its data; activity and areaId are passed straight
     * through to it.
     */
    override fun onCreateViewHolder(parent : ViewGroup) : RecyclerView.ViewHolder {
        val binding = DelegateAreaDetailBestSellerBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.bestSellerViewPager.let {
            it.adapter = AreaBestSellerAdapter(activity, areaId)
            RecyclerViewSetup().setup(it)
        }

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items : ArrayList<AreaDetailModel>, position : Int) : Boolean {
        return items[position] is AreaDetailBestSellerModel
    }

    override fun onBindViewHolder(
            items : ArrayList<AreaDetailModel>,
            position : Int,
            holder : RecyclerView.ViewHolder,
            payloads : List<Any>
    ) {
        // Returns early for holders this delegate did not create.
        if (holder !is BindingViewHolder<*> || holder.binding !is DelegateAreaDetailBestSellerBinding) return

        val binding = holder.binding
        // Reads the item by the holder's layout position rather than the position argument; the
        // cast relies on isForViewType having matched AreaDetailBestSellerModel for this row.
        val item = items[holder.layoutPosition] as AreaDetailBestSellerModel

        // An empty goods list sets the root to GONE so the row takes no space; the other branch
        // sets VISIBLE again because a recycled holder may have been hidden by an earlier bind.
        if (item.data.categoryGoods.isEmpty()) {
            binding.root.visibility = View.GONE
        } else {
            binding.root.visibility = View.VISIBLE
            ImageLoader.load(activity, item.data.areaImage, binding.imgBackground)

            (binding.bestSellerViewPager.adapter as AreaBestSellerAdapter)
                    .putItems(item.data.categoryGoods)
        }
    }
}
