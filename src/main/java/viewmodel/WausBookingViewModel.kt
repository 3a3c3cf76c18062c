package viewmodel

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.model.waus.reserves.WBookingModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import ota.OTAAPIController

/**
 * The stays booking success screen: the booking under a number (its first stay) and the goods
 * near that stay; a number with no booking, or a failed lookup, is reported as not found.
 */
@HiltViewModel
class WausBookingViewModel @Inject constructor(
    private val internalRepository: InternalRepository
) : BaseViewModel2() {
    val bookingLiveData = MutableLiveData<WBookingModel>()
    val hotelNearGoodsLiveData = MutableLiveData<List<GoodsDTO>>()
    val notFoundLiveData = SingleLiveEvent()

    fun requestBooking(bookingNumber: String) {
        OTAAPIController.instance.getBookings(bookingNumber)
            .subscribe({ response ->
                val booking = response.data.firstOrNull()
                if (booking == null) {
                    notFoundLiveData.call()
                } else {
                    bookingLiveData.value = booking
                    requestNearGoods(booking.accommodation.latitude, booking.accommodation.longitude)
                }
            }, { notFoundLiveData.call() })
            .addTo(compositeDisposable)
    }

    /** Any answer but a success counts as no goods near the stay. */
    private fun requestNearGoods(latitude: Double, longitude: Double) {
        internalRepository.requestNearbyGoods(latitude.toString(), longitude.toString(), 0)
            .subscribe({
                hotelNearGoodsLiveData.value = if (it is NetworkState.Success) it.data else emptyList()
            }, { hotelNearGoodsLiveData.value = emptyList() })
            .addTo(compositeDisposable)
    }
}
