/*
 * Turns deep-link data into a new filter model and publishes it through the view model's filter
 * LiveData, replacing any previous filter.
 */
package kr.co.belrato.waug.ota.waus

import androidx.lifecycle.MutableLiveData
import kr.co.belrato.waug.model.waus.WDeepLinkData
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.viewModels.ota.waus.WausAccommodationDetailViewModel

class DeepLinkFilterHandler(
    private val model: WausAccommodationDetailViewModel
) : (WDeepLinkData) -> Unit {
    override fun invoke(deepLinkData: WDeepLinkData) {
        model.filterModelLiveData.applyDeepLinkData(deepLinkData)
    }

    private fun MutableLiveData<WausFilterModel>.applyDeepLinkData(deepLinkData: WDeepLinkData) {
        // A new WausFilterModel is built rather than editing the current one, so fields not set
        // here keep their defaults. Assigning value must happen on the main thread.
        value = WausFilterModel().also {
            it.accommodationId = deepLinkData.accommodationId
            it.setCheckInOutData(deepLinkData.checkInDate, deepLinkData.checkOutDate)
            it.setRoomInfoData(deepLinkData.roomInfo)
        }
    }
}
