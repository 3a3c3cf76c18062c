/*
 * Loads one ticket from the page API for the ticket screen and sends its cancellation as a refund
 * request. Results reach the screen through three streams: ticketDetail holds the last ticket
 * loaded, while cancelSuccess and failedResponse carry the outcomes of a cancel. Both requests are
 * subscriptions added to compositeDisposable from the base class. Only the cancel is wrapped in
 * attachLoading; the detail load is not.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network2.PhpResponseFailDto
import app.network2.toFailure
import dagger.hilt.android.lifecycle.HiltViewModel
import event.SingleLiveEvent
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.php.TicketDetailDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.model.renew.tickets.TicketDetailModel
import kr.co.belrato.waug.model.renew.tickets.TicketInfoFieldModel
import kr.co.belrato.waug.model.renew.tickets.TicketInfoModel
import kr.co.belrato.waug.model.renew.tickets.TicketOrderVoucherModel
import kr.co.belrato.waug.model.renew.voucher.OptionsModel
import kr.co.belrato.waug.model.renew.voucher.VoucherCategoryModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import repository.PhpRepository

/**
 * The older ticket screen: a ticket (an activity order's goods) from the page API, and its
 * cancellation while it waits for confirmation, which is the order goods' refund request (as the
 * order detail screen sends it).
 */
@HiltViewModel
class TicketViewModel @Inject constructor(
    private val phpRepository: PhpRepository,
    private val internalRepository: InternalRepository
) : BaseViewModel2() {

    /**
     * Held as LiveData state, so an observer that subscribes again still gets the last ticket
     * loaded.
     */
    private val ticketDetail = MutableLiveData<TicketDetailModel?>()
    private val cancelSuccess = SingleLiveEvent<Any>()
    private val failedResponse = SingleLiveEvent<PhpResponseFailDto>()

    fun ticketDetail(): LiveData<TicketDetailModel?> = ticketDetail

    fun cancelSuccess(): LiveData<Any> = cancelSuccess

    fun failedResponse(): LiveData<PhpResponseFailDto> = failedResponse

    /** Loads ticket [ticketIdx]; [onFail] runs when it can't be loaded. */
    fun requestTicketDetail(ticketIdx: Long, onFail: () -> Unit) {
        // A failure goes only to onFail, so ticketDetail keeps its previous value and the caller
        // decides what the screen shows.
        phpRepository.requestTicketDetail(ticketIdx)
            .subscribe({ ticketDetail.value = it.toModel() }, { onFail() })
            .addTo(compositeDisposable)
    }

    /** Asks to cancel the order goods [orderGoodIdx] of order [orderNum] (goods [gIdx]). */
    fun requestCancelTicket(gIdx: Long, orderNum: String, orderGoodIdx: Long) {
        // A success value is passed on unchanged. An error is converted by toFailure before it
        // reaches failedResponse.
        attachLoading(internalRepository.requestRefund(orderGoodIdx, ""))
            .subscribe({ cancelSuccess.value = it }, { failedResponse.value = it.toFailure() })
            .addTo(compositeDisposable)
    }

    /**
     * Copies the DTO into a new mutable model field by field. Options and info are appended with
     * +=, so they add to whatever lists a new TicketDetailModel starts with. orderVoucher and
     * sellerPins are assigned new ArrayLists.
     */
    private fun TicketDetailDTO.toModel() = TicketDetailModel().also { m ->
        m.address = address
        m.refund = refund
        m.options += options.map { o ->
            OptionsModel().apply {
                title = o.title
                timeSlotText = o.timeSlotText
                category += o.category.map { c -> VoucherCategoryModel().apply { title = c.title; count = c.count; price = c.price } }
            }
        }
        // Local helper used both for an info block's fields and for each of its repeated groups,
        // so both are mapped the same way. For example, two repeated groups of three fields become
        // two lists of three field models.
        fun fields(list: List<TicketDetailDTO.Info.Field>) =
            ArrayList(list.map { f -> TicketInfoFieldModel().apply { key = f.key; value = f.value } })
        m.info += info.map { i ->
            TicketInfoModel().apply {
                title = i.title
                fields += fields(i.fields)
                repeatFields += i.repeatFields.map(::fields)
            }
        }
        m.orderGoodIdx = orderGoodIdx
        m.orderVoucher = ArrayList(orderVoucher.map { v -> TicketOrderVoucherModel().apply { fileUrl = v.fileUrl } })
        // ArrayList(collection) copies the pins, so the model doesn't share the DTO's list.
        m.sellerPins = ArrayList(sellerPins)
        m.goodIdx = goodIdx
        m.orderNum = orderNum
        m.goodTitle = goodTitle
        m.useDate = useDate
        m.priceReal = priceReal
        m.isWaugVoucher = isWaugVoucher
        m.currencySymbol = currencySymbol
        m.bankName = bankName
        m.bankNum = bankNum
        m.bankOwner = bankOwner
        m.bankInputDate = bankInputDate
        m.memoChanged = memoChanged
        m.posX = posX
        m.posY = posY
        m.ticketType = ticketType
        m.isRaldeNix = isRaldeNix
    }
}
