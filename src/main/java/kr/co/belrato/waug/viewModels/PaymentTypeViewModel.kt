/*
 * Prepares requests for several payment methods and publishes what comes back through LiveData for
 * the screen to act on. paymentNaverPay and paymentToss send Gson bodies that differ only in
 * payMethod and in where the result goes. paymentUPlus sends RetrofitRequestParams carrying card
 * and installment choices and wraps the returned HTML in a script page. requestPhonePostData makes
 * no network call; it only assembles a query-style string. Server errors reported as
 * NetworkState.Error go to internalErrorResponseLiveData. The methods share no state other than
 * these LiveData fields, so they can be called in any order.
 */
package kr.co.belrato.waug.viewModels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer
import javax.inject.Inject
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.ResponseDTO
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.payments.NaverPayDataDTO
import kr.co.belrato.core.data.model.payments.TossDataDTO
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.retofit.RetrofitRequestParams
import kr.co.belrato.waug.util.CurrencyHelper
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import payment.PayRepository
import retrofit2.Response

@HiltViewModel
class PaymentTypeViewModel @Inject constructor(private val payRepository: PayRepository) :
    BaseViewModel2() {

    /**
     * Holds the post string built by requestPhonePostData.
     */
    val phonePostDataLiveData = MutableLiveData<String>()
    /**
     * Holds the full HTML page built by paymentUPlus.
     */
    val creditCardDataLiveData = MutableLiveData<String>()
    /**
     * Holds the payment URL from a successful paymentNaverPay.
     */
    val urlLiveData = MutableLiveData<String>()

    /**
     * Stores the whole ResponseDTO, not just its data.
     */
    val tossResponseLiveData = MutableLiveData<ResponseDTO<TossDataDTO>>()

    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun paymentNaverPay(orderNum: String, usePoint: Double, couponCode: String) {
        val l = JsonObject()
        l.addProperty("orderNum", orderNum)
        l.addProperty("usePoint", usePoint)
        l.addProperty("payMethod", "naverPay")
        l.addProperty("mobileStr", "android")
        l.addProperty("couponCode", couponCode)
        l.addProperty("userAgent", "android")
        // Currency is fixed to KRW no matter what the order is priced in.
        l.addProperty("currencyId", "KRW")
        payRepository.requestNaverPay(l).subscribe(ClickConsumer<Any> {
            when (val state = it as NetworkState<NaverPayDataDTO>) {
                is NetworkState.Success -> {
                    urlLiveData.value = state.data.getPaymentUrl()
                }

                is NetworkState.Error -> {
                    internalErrorResponseLiveData.value = state.error
                }
            }
        }, ClickConsumer<Any> {
            // errors are ignored
        })
    }

    fun paymentToss(orderNum: String, usePoint: Double, couponCode: String?) {
        val l = JsonObject()
        l.addProperty("orderNum", orderNum)
        l.addProperty("usePoint", usePoint)
        l.addProperty("payMethod", "toss")
        l.addProperty("mobileStr", "android")
        // couponCode may be null here; Gson's addProperty then stores JsonNull, so the key is
        // still sent. paymentUPlus leaves the key out instead.
        l.addProperty("couponCode", couponCode)
        l.addProperty("userAgent", "android")
        l.addProperty("currencyId", "KRW")
        payRepository.requestTossPay(l).subscribe(ClickConsumer<Any> {
            when (val state = it as NetworkState<ResponseDTO<TossDataDTO>>) {
                is NetworkState.Success -> {
                    tossResponseLiveData.value = state.data
                }

                is NetworkState.Error -> {
                    internalErrorResponseLiveData.value = state.error
                }
            }
        }, ClickConsumer<Any> {
            // errors are ignored
        })
    }

    fun paymentUPlus(
        orderNum: String,
        usePoint: Double,
        couponCode: String?,
        creditCardId: String,
        installmentSelect: String
    ) {
        // Unlike the other methods, mobileStr is "A" here, and the card id and installment choice
        // are added as well.
        val params: RetrofitRequestParams = RetrofitRequestParams()
        params.add("orderNum", orderNum)
        params.add("usePoint", usePoint)
        params.add("payMethod", "keyin")
        if (couponCode != null) {
            params.add("couponCode", couponCode)
        }
        params.add("userAgent", "android")
        params.add("currencyId", "KRW")
        params.add("mobileStr", "A")
        params.add("creditCardId", creditCardId)
        params.add("installmentSelect", installmentSelect)

        // The response arrives as a raw Retrofit Response<String> rather than a NetworkState, and
        // its body is placed between a script include and a launchCrossPlatform() call, so the
        // script runs after the returned markup.
        payRepository.requestUPlusPay(params).subscribe(ClickConsumer<Any> { response ->
            val result = response as Response<String>
            val html =
                "<script language='javascript' src='https://xpay.uplus.co.kr/xpay/js/xpay_crossplatform.js' type='text/javascript'></script>${result.body()}<script> launchCrossPlatform(); </script>"
            creditCardDataLiveData.value = html
        }, ClickConsumer<Any> { t ->
            val error = (t as Throwable).toErrorModel()
            internalErrorResponseLiveData.value = error
        })
    }

    fun requestPhonePostData(
        context: Context, orderNum: String?, usePoint: Double, couponCode: String?
    ) {
        // With orderNum "A1", usePoint 0.0 and no coupon, this yields
        // "access_token=<token>&pay_method=teledit&order_num=A1&use_point=0.0&locale_code=<code>".
        // The Double keeps its ".0".
        val postdata = StringBuilder()
        postdata.append("access_token=" + AuthManager.getLoginToken(context))
        postdata.append("&pay_method=teledit")
        postdata.append("&order_num=$orderNum")
        postdata.append("&use_point=$usePoint")
        postdata.append("&locale_code=" + CurrencyHelper.getLocaleCode(context))
        // coupon_code is appended only when a coupon is given.
        if (couponCode != null) {
            postdata.append("&coupon_code=$couponCode")
        }
        phonePostDataLiveData.value = postdata.toString()
    }
}
