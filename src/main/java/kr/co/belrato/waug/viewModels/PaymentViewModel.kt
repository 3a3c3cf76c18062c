/*
 * Backs a payment screen: it loads an order's details, gathers the data needed before paying,
 * sends an order-cancel request and pays by points, and reports each result through LiveData
 * fields or single-fire events the screen observes. Each method builds an Rx chain from
 * InternalRepository or PayRepository, subscribes at once, and adds the disposable to
 * compositeDisposable from BaseViewModel2. Success and failure go to separate observables. Results
 * are written with LiveData.value, which Android allows only on the main thread, so the Singles
 * must deliver there.
 */
package kr.co.belrato.waug.viewModels

import android.content.Context

import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.rxjava3.core.Single

import javax.inject.Inject

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject

import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.core.data.model.response.members.points.MemberPointsBalanceDTO
import kr.co.belrato.core.data.model.response.orders.PaymentMethodDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.R
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent
import payment.PayRepository

@HiltViewModel
class PaymentViewModel @Inject constructor(private val internalRepository: InternalRepository, private val payRepository: PayRepository): BaseViewModel2() {
    // 결제 request 에 필요한 기본 데이터 request 5개 합쳐서 객체형태로 데이터 관리
    data class OrderDetailInfoEntity(
        val memberPointsBalance: MemberPointsBalanceDTO,
        val memberPointsBalanceBySGD: MemberPointsBalanceDTO,
        val orderDetailData: OrderDetailDTO,
        val creditsInfo: CreditCardsDTO,
        val paymentMethod: PaymentMethodDTO
    )
    /**
     * Set only by requestOrderDetail, and only when all five requests came back as
     * NetworkState.Success.
     */
    val orderDetailInfoLiveData = MutableLiveData<OrderDetailInfoEntity>()

    // 예약시 필요한 정보들
    val successToEnter: SingleLiveEvent<Any> = SingleLiveEvent()
    /**
     * Fired by requestOrderAvailable on success when isEnter is false; successToEnter covers the
     * isEnter true case.
     */
    val successToBookingAvailable: SingleLiveEvent<Any> = SingleLiveEvent()
    /**
     * Fired when requestPaymentByPoint succeeds; failToDirectPay below is its failure counterpart.
     */
    val successToDirectPay: SingleLiveEvent<Any> = SingleLiveEvent()
    /**
     * Holds the order detail loaded by checkWausBookingStatus.
     */
    val checkAllBookingStatus: MutableLiveData<OrderDetailDTO> = MutableLiveData()


    /**
     * failToEnter and failToBookingAvailableLiveData keep the error converted by toErrorModel, so
     * observers get the last error as a value rather than a bare signal.
     */
    val failToEnter: MutableLiveData<ErrorResponseDTO> = MutableLiveData()
    val failToBookingAvailableLiveData: MutableLiveData<ErrorResponseDTO> = MutableLiveData()
    val failToDirectPay: SingleLiveEvent<Any> = SingleLiveEvent()
    /**
     * Fired both for a NetworkState.Error result and for an error in the stream, so observers
     * cannot tell the two apart.
     */
    val failToCheckAllBookingStatus: SingleLiveEvent<Any> = SingleLiveEvent()

    val usingCouponEvent: MutableLiveData<MemberCouponDTO> = MutableLiveData()

    /**
     * Loads the order detail for orderNumber and publishes it to checkAllBookingStatus, or fires
     * failToCheckAllBookingStatus.
     */
    fun checkWausBookingStatus(orderNumber: String) {
        val disposable = internalRepository.requestOrderDetail(orderNumber)
            .subscribe(
                { res ->
                    when(res) {
                        is NetworkState.Success -> {
                            checkAllBookingStatus.value = res.data
                        }
                        is NetworkState.Error -> {
                            failToCheckAllBookingStatus.call()
                        }
                    }
                },
                {
                    failToCheckAllBookingStatus.call()
                }
            )
        RxUtils.addDisposable(disposable, compositeDisposable)
    }

    /**
     * Sends cancelOrder for orderNumber. isEnter picks which success and failure observables get
     * the outcome: with isEnter true, a failure sets failToEnter to the error model and leaves
     * failToBookingAvailableLiveData unchanged.
     */
    fun requestOrderAvailable(orderNumber: String, isEnter: Boolean) {
        val disposable = internalRepository.cancelOrder(orderNumber)
            .subscribe(
                {
                    if(!isEnter)
                        successToBookingAvailable.call()
                    else
                        successToEnter.call()
                },
                {
                    if(!isEnter)
                        failToBookingAvailableLiveData.value = it.toErrorModel()
                    else
                        failToEnter.value = it.toErrorModel()
                }
            )
        RxUtils.addDisposable(disposable, compositeDisposable)
    }

    /**
     * Starts five requests and combines them into one OrderDetailInfoEntity for
     * orderDetailInfoLiveData.
     */
    fun requestOrderDetail(context: Context, orderNumber: String) {
        val mMemberPointsBalance = internalRepository.requestMemberPointsBalance()
        // Any currency code other than "KRW" maps to "SGD"; for example, "USD" requests the SGD
        // balance.
        val mMemberPointsBalanceBySGD = internalRepository.requestMemberPointsBalanceByCurrency(if (CurrencyHelper.getCurrencyCode(context) != "KRW") "SGD" else  "KRW" )
        val mOrderDetailInfo = internalRepository.requestOrderDetail(orderNumber)
        val mOrderPaymentMethod = internalRepository.requestPaymentMethod(orderNumber)
        val mCreditInfoPG = payRepository.requestCreditCards()

        // zip emits only after all five Singles succeed. If any of them errors, the whole zip
        // errors, and the empty error handler below drops it without updating any LiveData.
        val disposable = Single.zip(
            mMemberPointsBalance,
            mMemberPointsBalanceBySGD,
            mOrderDetailInfo,
            mOrderPaymentMethod,
            mCreditInfoPG
        ) { memberPointsBalance, mMemberPointsBalanceBySGD, orderDetailInfo, paymentMethod, creditsInfoPG ->

            val mMemberPointsBalance = if (memberPointsBalance is NetworkState.Success) memberPointsBalance.data else null
            val mMemberPointsBalanceBySGD = if (mMemberPointsBalanceBySGD is NetworkState.Success) mMemberPointsBalanceBySGD.data else null
            val mOrderDetailInfo = if (orderDetailInfo is NetworkState.Success) orderDetailInfo.data else null
            val mOrderPaymentMethod = if (paymentMethod is NetworkState.Success) paymentMethod.data else null
            var mCreditInfoPG = if (creditsInfoPG is NetworkState.Success) creditsInfoPG.data else null

            // All or nothing: if any part is not a Success, the result is an Error and no entity
            // is built.
            if (mMemberPointsBalance == null || mMemberPointsBalanceBySGD == null || mOrderDetailInfo == null || mOrderPaymentMethod == null || mCreditInfoPG == null)
                NetworkState.Error(Throwable(""))
            else {
                // Puts a placeholder card labelled with order_select_another_card at index 0 of
                // the fetched card list, so that option comes first. This changes the list inside
                // the returned DTO.
                mCreditInfoPG?.creditCardList?.add(0, CreditCardsDTO.CreditCard(
                    0,
                    "",
                    context.resources.getString(R.string.order_select_another_card),
                    "",
                    ""
                ))
                NetworkState.toSuccess(
                    OrderDetailInfoEntity(
                        mMemberPointsBalance,
                        mMemberPointsBalanceBySGD,
                        mOrderDetailInfo,
                        mCreditInfoPG,
                        mOrderPaymentMethod
                    )
                )
                }
        }
            .subscribe(
                {
                     // Only a Success updates orderDetailInfoLiveData.
                     when(it) {
                        is NetworkState.Success -> {
                            orderDetailInfoLiveData.value = it.data
                        }

                        is NetworkState.Error -> {

                        }
                    }
                },
                {

                }
            )
        RxUtils.addDisposable(disposable, compositeDisposable)
    }

    /**
     * Pays an order with points, plus an optional coupon. For ("A1", 1500.0, null) the body is
     * {"orderNum":"A1","usePoint":1500.0}; couponCode is added only when couponNumber is non-null.
     */
    fun requestPaymentByPoint(bookingNumber: String, pointAmount: Double, couponNumber: String? = null) {
        val body = JsonObject()
        body.addProperty("orderNum", bookingNumber)
        body.addProperty("usePoint", pointAmount)
        couponNumber?.let { body.addProperty("couponCode", it) }

        // The success and failure handlers fire payload-free events, so observers get no response
        // data or error detail.
        val disposable = payRepository.requestPointPayment(body)
            .subscribe(
                {
                    successToDirectPay.call()
                },
                {
                    failToDirectPay.call()
                }
            )
        RxUtils.addDisposable(disposable, compositeDisposable)
    }

}
