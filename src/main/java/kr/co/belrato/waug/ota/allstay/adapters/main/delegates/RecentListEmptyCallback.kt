package kr.co.belrato.waug.ota.allstay.adapters.main.delegates

import databinding.DelegateAsMainRecentBinding
import adapters.HotelMainRecentItemListAdapter

// Notifies the delegate once the recent list has no items left
class RecentListEmptyCallback(
    private val binding: DelegateAsMainRecentBinding,
    private val delegate: HotelMainRecentListDelegate
) : () -> Unit {
    /**
     * Reads the count at call time, so calling this while items remain does nothing.
     */
    override fun invoke() {
        (binding.recyclerView.adapter as HotelMainRecentItemListAdapter).also {
            if(it.itemCount == 0) delegate.removedAll()
        }
    }
}
