/*
 * Binds text pairs to infoList, installing a fresh OrderInfoAdapter on each call.
 */
package kr.co.belrato.waug.components.table

import recycler.OrderInfoAdapter
import databinding.OrderInfoBinding

fun OrderInfoBinding.initView(items: List<Pair<String, String>>) {
    infoList.adapter = OrderInfoAdapter().apply {
        putItems(items)
    }
}
