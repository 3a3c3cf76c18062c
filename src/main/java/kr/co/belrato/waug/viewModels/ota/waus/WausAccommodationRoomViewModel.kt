/*
 * Backs a room detail and booking screen: it loads a room's current price together with its refund
 * policies, creates bookings, fetches member info and relays intents to the view. Each request
 * subscribes through a repository, registers the subscription in compositeDisposable, and
 * publishes its outcome into a LiveData or fires a SingleLiveEvent. requestRoomDetailInfo needs
 * the price chosen earlier, because it matches the fresh price list against that room and agent.
 * createBooking then takes a price and filter and yields a booking number.
 */
package kr.co.belrato.waug.viewModels.ota.waus

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationRefundPolicyDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.AccommodationRepository
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class WausAccommodationRoomViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val accommodationRepository: AccommodationRepository
) : BaseViewModel2() {
    /**
     * Set only when the re-fetched price for the chosen room and agent is found; otherwise
     * noPriceEvent fires instead.
     */
    val roomDetailLiveData = MutableLiveData<AccommodationRoomEntity>()

    val noPriceEvent = SingleLiveEvent()
    val openIntentLiveData = MutableLiveData<Intent>()
    val navigationIntentLiveData = MutableLiveData<Intent>()

    val checkMemberLiveData = MutableLiveData<MemberDTO>()
    val bookingNumberLiveData = MutableLiveData<String>()

    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * Fired on a booking error response; unlike internalErrorResponseLiveData, it carries no error
     * details.
     */
    val createBookingFailLiveData = SingleLiveEvent()

    fun createBooking(
        accommodationId: Long,
        accommodationString: String,
        priceModel: AccommodationPriceDTO,
        filterModel: WausFilterModel
    ) {
        // Guest counts and stay dates come from filterModel rather than from priceModel.
        RxUtils.addTo(
            accommodationRepository.requestCreateBooking(
                accommodationId,
                accommodationString,
                priceModel,
                filterModel.roomInfo.adultCount,
                filterModel.roomInfo.children,
                filterModel.checkInDate,
                filterModel.checkOutDate
            ).subscribe({
                it.handleState(success = { bookingNumber ->
                    bookingNumberLiveData.value = bookingNumber
                }, error = {
                    createBookingFailLiveData.call()
                })
            }, {}), compositeDisposable
        )
    }

    fun requestRoomDetailInfo(
        accommodationId: Long,
        prePrice : AccommodationPriceDTO,
        filterModel: WausFilterModel
    ) {
        // Single.zip waits for both requests and combines them into one result. A failed
        // refund-policy state becomes an empty list and does not hide the price.
        RxUtils.addTo(Single.zip(
            accommodationRepository.requestAccommodationPrices(
                arrayListOf(accommodationId),
                filterModel.checkInDate,
                filterModel.checkOutDate,
                filterModel.roomInfo.roomInfo,
                onlyUniqueRoom = false
            ),
            accommodationRepository.requestRefundPolicies(
                accommodationId,
                prePrice.roomInfo.id,
                filterModel.checkInDate,
                filterModel.checkOutDate,
                filterModel.roomInfo.roomInfo,
                prePrice.agentId,
                prePrice.agentPriceId
            ),
            { pricesState, refundPoliciesState ->
                var accommodationPriceInfo: AccommodationPriceDTO? = null
                val refundPolicies = if (refundPoliciesState is NetworkState.Success) refundPoliciesState.data else listOf()

                // Picks the fresh price of the previously selected room and agent
                (if (pricesState is NetworkState.Success) pricesState.data else null)?.let {
                    // Example: with prePrice room id 7, the list for accommodationId is searched
                    // for roomId 7, then its prices are searched for the same agentId and
                    // agentPriceId pair. If any step finds nothing, accommodationPriceInfo stays
                    // null.
                    it[accommodationId]?.find { roomPrice ->
                        prePrice.roomInfo.id == roomPrice.roomId
                    }?.prices?.find { price ->
                        prePrice.agentId == price.agentId && prePrice.agentPriceId == price.agentPriceId
                    }?.let { price ->
                        price.roomInfo = prePrice.roomInfo
                        accommodationPriceInfo = price
                    }
                }

                AccommodationRoomEntity(accommodationPriceInfo, refundPolicies)
            }
        ).subscribe({ model ->
            if(model.price == null) {
                noPriceEvent.call()
            } else {
                roomDetailLiveData.value = model
            }
        }, {}), compositeDisposable)
    }

    /**
     * Both setters only publish the intent for an observer; nothing here starts it.
     */
    fun postOpenIntent(intent: Intent) {
        openIntentLiveData.value = intent
    }

    fun postNavigationIntent(intent: Intent) {
        navigationIntentLiveData.value = intent
    }

    /**
     * Member data goes to checkMemberLiveData and an error response goes to
     * internalErrorResponseLiveData.
     */
    fun requestMemberInfo() {
        RxUtils.addTo(internalRepository.requestMemberInfo().subscribe({
            it.handleState(success = { data ->
                checkMemberLiveData.value = data
            }, error = { errorResponse ->
                internalErrorResponseLiveData.value = errorResponse
            })

        }, {

        }), compositeDisposable)
    }

    data class AccommodationRoomEntity (val price: AccommodationPriceDTO?, val refundPolicies: List<AccommodationRefundPolicyDTO>)
}
