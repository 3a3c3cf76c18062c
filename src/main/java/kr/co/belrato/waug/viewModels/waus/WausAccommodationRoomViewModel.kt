/*
 * ViewModel for a room detail and booking screen: it loads a room's current price and refund
 * policies, fetches member info, creates a booking, and passes screen intents to observers through
 * LiveData. requestRoomDetailInfo merges two requests into one DrawModel and publishes it only
 * when the merged stream completes. The other request methods publish straight from their
 * callbacks. Each subscription is registered with addDisposable, and failed calls go through
 * RetrofitErrorHandler before a LiveData is set.
 */
package kr.co.belrato.waug.viewModels.waus

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Flowable
import errorhandling.RetrofitErrorHandler
import ota.OTAAPIController
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.retrofit.internal.InternalErrorResponseModel
import kr.co.belrato.waug.model.waus.WPriceModel
import kr.co.belrato.waug.model.waus.WRefundPolicyModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.model.waus.response.WAccommodationPricesResponse
import kr.co.belrato.waug.model.waus.response.WRefundPoliciesResponse
import kr.co.belrato.waug.ota.waus.utils.WausFlowableFactory
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import event.SingleLiveEvent

class WausAccommodationRoomViewModel : BaseViewModel() {

    /**
     * Collects results from the merged stream in requestRoomDetailInfo; price stays null unless a
     * matching price arrived.
     */
    class DrawModel {

        var price : WPriceModel? = null
        val refundPolicies = ArrayList<WRefundPolicyModel>()
    }

    val drawLiveData = MutableLiveData<DrawModel>()
    val failToDrawLiveData = SingleLiveEvent<Any>()
    val updateCheckInOutLiveData = MutableLiveData<Intent>()
    val updateRoomInfoLiveData = MutableLiveData<Intent>()
    val checkMemberLiveData = MutableLiveData<MemberModel>()
    val bookingNumberLiveData = MutableLiveData<String>()
    val internalErrorResponseLiveData = MutableLiveData<InternalErrorResponseModel>()
    val createBookingFailLiveData = SingleLiveEvent<Any>()

    fun requestCreateBooking(accommodationId : Long, accommodationString : String, priceModel: WPriceModel, filterModel: WausFilterModel) {

        addDisposable(OTAAPIController.instance().requestCreateBooking(accommodationId, accommodationString, priceModel, filterModel).subscribe({ response ->

            val data = response.data
            // A successful response with no data is treated like a network error, so observers get
            // one failure signal for both cases.
            if (data == null) {
                createBookingFailLiveData.call()

            } else {
                bookingNumberLiveData.setValue(data)
            }

        }, { t ->

            addDisposable(RetrofitErrorHandler.instance.handleError(t, InternalErrorResponseModel::class.java).subscribe { response ->
                createBookingFailLiveData.call()
            })
        }))
    }

    fun requestMemberInfo() {
        // The success value is assigned as is, even when data is null; errors go to
        // internalErrorResponseLiveData rather than a one-shot event.
        addDisposable(InternalAPIController.instance.requestMemberInfo().subscribe({ response ->
            checkMemberLiveData.value = response.data
        }, { t ->
            addDisposable(RetrofitErrorHandler.instance.handleError(t, InternalErrorResponseModel::class.java).subscribe { response ->
                internalErrorResponseLiveData.value = response
            })
        }))
    }

    fun requestRoomDetailInfo(accommodationId: Long, prePrice: WPriceModel, filterModel: WausFilterModel) {

        val drawModel = DrawModel()

        // mergeArrayDelayError emits items from both sources in arrival order and holds back an
        // error until both end. onErrorReturn then turns that error into a plain Any, which
        // matches neither branch below, so the stream still completes and the completion handler
        // decides the outcome.
        addDisposable(
            Flowable.mergeArrayDelayError(
                (WausFlowableFactory.instance().requestPriceListFlowable(
                    filterModel, arrayListOf(accommodationId),
                    false
                )),
                (OTAAPIController.instance().requestRoomDetail(
                    accommodationId,
                    prePrice.roomInfo.id,
                    filterModel.checkInDate,
                    filterModel.checkOutDate,
                    filterModel.roomInfo.roomInfo,
                    prePrice.agentId,
                    prePrice.agentPriceId
                ))
            )
                .onErrorReturn { Any() }
                .subscribe(
                    { response ->

                        when (response){
                            is WAccommodationPricesResponse -> {

                                response.data?.let {
                                    // Prices are keyed by accommodation id; only the requested
                                    // accommodation is searched.
                                    it[accommodationId]?.let {
                                        for(room in it){
                                            if(prePrice.roomInfo.id == room.roomId){
                                                for (price in room.prices){

                                                    // A price is chosen only when its room id and both
                                                    // agent ids equal the ones in prePrice. For example,
                                                    // if room 5 has prices from agents A and B and
                                                    // prePrice names room 5 and agent B with the same
                                                    // agentPriceId, B's entry is taken.
                                                    if(prePrice.agentId == price.agentId && prePrice.agentPriceId == price.agentPriceId){
                                                        // The fresh price carries the room description from
                                                        // prePrice, so the screen keeps showing the same
                                                        // room details.
                                                        price.roomInfo = prePrice.roomInfo
                                                        drawModel.price = price
                                                        // This leaves only the current onNext call after the
                                                        // first match; later emissions are still handled.
                                                        return@subscribe
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            is WRefundPoliciesResponse -> {
                                // Policies are appended, so several policy responses would
                                // accumulate.
                                response.data?.let { drawModel.refundPolicies.addAll(it) }
                            }
                        }
                    },
                    { t -> t.printStackTrace()},
                    {

                        // A missing matching price fails the draw even if refund policies loaded.
                        if (drawModel.price == null) {
                            failToDrawLiveData.call()
                        } else {
                            drawLiveData.value = drawModel
                        }
                    }
                )
        )
    }

    fun updateCheckInOut(intent: Intent) {
        updateCheckInOutLiveData.setValue(intent)
    }

    fun updateRoomInfo(intent: Intent) {
        updateRoomInfoLiveData.value = intent
    }
}
