/*
 * Loads the detail of one ordered goods item, working out which order to show from either a deep
 * link or intent extras. checkIntent2 has to run first, because it fills ticketIdx or
 * orderGoodsId, which fetchData3, reloadData2 and requestRefund2 read. When only a ticket index is
 * known, fetchData3 first gets the order goods index from the ticket detail and then loads the
 * order detail. Results go to orderGoodsDetail, while requestRefund2 posts either the caller's
 * status string or an error message to LiveData.
 */
package kr.co.belrato.waug.viewModels.mypage.order.detail

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import logging.AppLogger
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsDetailDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.R
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent
import repository.PhpRepository

@HiltViewModel
class ActivityOrderDetailViewModel @Inject constructor(private val internalRepository: InternalRepository, private val phpRepository: PhpRepository) : BaseViewModel2() {

    companion object {
        private val TAG = ActivityOrderDetailViewModel::class.java.simpleName
    }

    /**
     * A value above 0 sends fetchData3 through the ticket lookup first, and 0 means no ticket was
     * given.
     */
    private var ticketIdx: Long = 0
    var orderGoodsId: Long = 0
    var isOpenVoucher: Boolean = false
        private set

    val orderGoodsDetail = MutableLiveData<OrderGoodsDetailDTO>()
    val refundStatus = MutableLiveData<String>()
    val errorEvent = SingleLiveEvent()
    val errorMessage = MutableLiveData<String>()

    /**
     * This is a getter, not a stored Single, so each access builds a new request with the
     * orderGoodsId current at that moment. That lets the ticket flow set the id first and read it
     * afterwards.
     */
    private val requestOrderGoodsDetail: Single<NetworkState<OrderGoodsDetailDTO>>
        get() = internalRepository.requestOrderGoodsDetail(orderGoodsId)
                .doOnError { t -> errorEvent.call() }


    /**
     * Returns false when no usable id can be read, and true otherwise. For ACTION_VIEW the id
     * comes from the URI's last path segment, and the host decides which field it fills. A host
     * matching neither leaves both ids as they were and still returns true.
     */
    fun checkIntent2(context: Context, intent: Intent): Boolean {
        when {
            Intent.ACTION_VIEW == intent.action -> {
                intent.data?.also {
                    it.lastPathSegment?.also { id ->
                        val pathId = id.toLongOrNull() ?: return false

                        when (it.host) {
                            context.getString(R.string.deep_link_ticket_host) -> {
                                ticketIdx = pathId
                            }
                            context.getString(R.string.deep_link_order_host) -> {
                                orderGoodsId = pathId
                            }
                        }
                    } ?: kotlin.run {
                        AppLogger.log(TAG, "checkIntent():: 딥링크 포맷 오류")
                        return false
                    }
                    // Read from the URI query, defaulting to false when the parameter is absent.
                    this.isOpenVoucher = it.getBooleanQueryParameter("is_open_voucher", false)
                } ?: kotlin.run {
                    AppLogger.log(TAG, "checkIntent():: 딥링크 오류")
                    return false
                }
            }
            else -> {
                isOpenVoucher = intent.getBooleanExtra("is_open_voucher", false)

                // ticket_idx wins over orderGoodsId when both extras are present, and in either
                // branch a value of 0 is rejected.
                if(intent.hasExtra("ticket_idx")) {
                    val ticketId = intent.getLongExtra("ticket_idx", 0L)
                    if (ticketId == 0L){
                        AppLogger.log(TAG, "checkIntent():: 유효하지 않은 Ticket ID")
                        return false
                    }
                    ticketIdx = ticketId
                } else {
                    if(intent.hasExtra("orderGoodsId")) {
                        val goodsId = intent.getLongExtra("orderGoodsId", 0L)
                        if (goodsId == 0L){
                            AppLogger.log(TAG, "checkIntent():: 유효하지 않은 상품 ID")
                            return false
                        }
                        orderGoodsId = goodsId
                    } else {
                        AppLogger.log(TAG, "checkIntent():: orderGoodsId 없음")
                        return false
                    }
                }
            }
        }

        return true
    }

    /**
     * Only the first handleState callback writes orderGoodsDetail; the second handleState callback
     * and the subscribe error callback do nothing here.
     */
    fun fetchData3() {
        // With a ticket, the order goods id is resolved from the ticket detail first
        (if (ticketIdx > 0L) {
            phpRepository.requestTicketDetail(ticketIdx)
                    .doOnError { t -> errorEvent.call() }
                    .flatMap { output ->
                        orderGoodsId = output.orderGoodIdx
                        requestOrderGoodsDetail
                    }
        } else {
            requestOrderGoodsDetail
        }).subscribe({ state ->
            state.handleState({
                orderGoodsDetail.value = it
            }, {})
        }, {

        }).addTo(compositeDisposable)
    }

    /**
     * Skips the ticket step and uses the current orderGoodsId, so after a ticket-based fetch it
     * reuses the id resolved there.
     */
    fun reloadData2() {
        requestOrderGoodsDetail
                .subscribe({ state ->
                    state.handleState({
                        orderGoodsDetail.value = it
                    }, {})
                }, {

                }).addTo(compositeDisposable)
    }

    /**
     * On success refundStatus takes the caller's string unchanged. On failure the error becomes an
     * error model whose message goes to errorMessage. The request uses orderGoodsId, which is
     * still 0 if no order id was read yet.
     */
    fun requestRefund2(refundStatus: String) {
        internalRepository
                .requestRefund(orderGoodsId, "")
                .subscribe({
                    this.refundStatus.value = refundStatus
                }, {
                    errorMessage.value = it.toErrorModel().message
                }).addTo(compositeDisposable)
    }

}
