package network

import io.reactivex.rxjava3.core.Observable
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.network.di.ApiEndpoint
import kr.co.belrato.waug.model.payments.AdyenResponse
import kr.co.belrato.waug.retofit.RetrofitRequestParams
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The card payment calls of the older Adyen flow (PaymentAdyenManager): form-encoded requests on
 * [ApiEndpoint.baseUrl] whose answers arrive on the main thread. The payment starts on the payment
 * request of the other pay methods (payMethod "ipn"); its 3DS steps go to the order's Adyen
 * details, as PaymentAdyenViewModel's do.
 */
object PaymentService {

    internal interface PaymentApi {
        @FormUrlEncoded
        @POST("v1/pay/request")
        fun startPayment(@FieldMap params: RetrofitRequestParams): Observable<AdyenResponse>

        @FormUrlEncoded
        @POST("v1/payment/{orderNum}/adyen/details")
        fun completePayment(
            @Path("orderNum") orderNum: String,
            @FieldMap params: RetrofitRequestParams
        ): Observable<AdyenResponse>
    }

    class Api internal constructor(private val service: PaymentApi) {
        /** Sends the encrypted card and the order; the answer may ask for a 3DS step. */
        fun startPayment(params: RetrofitRequestParams): Observable<AdyenResponse> =
            service.startPayment(params).applySchedulers()

        /** Sends a 3DS step's result (fingerprint, challenge result, PaRes/MD) for [orderNum]. */
        fun completePayment(orderNum: String, params: RetrofitRequestParams): Observable<AdyenResponse> =
            service.completePayment(orderNum, params).applySchedulers()
    }

    private val api: Api by lazy {
        Api(
            Retrofit.Builder()
                .baseUrl(ApiEndpoint.baseUrl)
                .client(OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(PaymentApi::class.java)
        )
    }

    fun api(): Api = api
}
