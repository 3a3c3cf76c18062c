/*
 * Puts nearby goods into the detail list adapter and then hides the progress bar.
 */
package kr.co.belrato.waug.ota.waus

import databinding.AccommodationDetailBinding
import progress.ProgressBarUtil
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.ota.waus.adapters.details.WADetailListAdapter

class NearGoodsCallback(private val binding: AccommodationDetailBinding) : (ArrayList<GoodsDTO>) -> Unit {
    override fun invoke(list: ArrayList<GoodsDTO>) {
        val adapter = binding.rvDetail.adapter as WADetailListAdapter
        adapter.putNearGoods(list)
        // This runs only after putNearGoods returns, so if the cast or the put throws, the bar
        // stays visible.
        ProgressBarUtil.setVisible(binding.progressBar, false)
    }
}
