/*
 * Holds the state for a train search screen: the trip input comes from an ACTION_VIEW link's query
 * parameters or from a string extra, and is published through requiredDataLiveData. Train lists
 * and per-train prices are then fetched as Rx streams from the repository and written to LiveData.
 * Error responses go to internalErrorResponseLiveData, and finishEvent tells the screen to close
 * when the input is unusable. init is expected to run first, because both request methods take the
 * RequiredRenbevanDataModel it produces. Every subscription is added to compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.ota.renbevan

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanPricesDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.core.data.repository.ota.RenbevanRepository
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class RenbevanTrainsViewModel @Inject constructor(
    private val renbevanRepository: RenbevanRepository
) : BaseViewModel2() {
    val requiredDataLiveData = MutableLiveData<RequiredRenbevanDataModel>()
    val trainsLiveData = MutableLiveData<List<RenbevanTrainDTO>>()
    /**
     * The list position travels with the prices so an observer can match the result to the row
     * that asked for it.
     */
    val pricesLiveData = MutableLiveData<PositionedPrices>()

    val finishEvent = SingleLiveEvent()

    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    /**
     * position is not sent to the repository; it is only echoed back inside PositionedPrices.
     */
    fun requestPrices2(position: Int, train: RenbevanTrainDTO, requiredRenbevanData: RequiredRenbevanDataModel) {
        val disposable = renbevanRepository.getPrices(
            train,
            requiredRenbevanData.adultCount,
            requiredRenbevanData.childCount
        ).subscribe({
            // handleState routes a successful response to pricesLiveData and an error response to
            // internalErrorResponseLiveData, while a thrown stream error reaches the empty handler
            // below.
            it.handleState({ response ->
                pricesLiveData.value = PositionedPrices(position, response)
            }) {
                internalErrorResponseLiveData.value = it
            }
        }) {
            // Errors are ignored.
        }
        // Adding the subscription to compositeDisposable means it is disposed whenever that
        // container is.
        RxUtils.addTo(disposable, compositeDisposable)
    }

    /**
     * The flags passed are negated, so they are true for the outbound leg and false for the return
     * leg.
     */
    fun requestTrains2(requiredRenbevanData: RequiredRenbevanDataModel, isReturn: Boolean) {
        val disposable = renbevanRepository.getTrains(
            requiredRenbevanData.getRunDate(!isReturn),
            requiredRenbevanData.getDepartureStationCode(!isReturn),
            requiredRenbevanData.getArrivalStationCode(!isReturn),
            requiredRenbevanData.adultCount,
            requiredRenbevanData.childCount
        ).subscribe({
            it.handleState({ response ->
                trainsLiveData.value = response
            }) {
                internalErrorResponseLiveData.value = it
            }
        }) {
            // Errors are ignored.
        }
        RxUtils.addTo(disposable, compositeDisposable)
    }

    fun init(intent: Intent) {
        // 먼저 action을 확인해서 앱링크로 들어왔는지 판단한다.
        if (intent.action == Intent.ACTION_VIEW) {
            // 앱링크에서 필요한 데이터를 들어온다. 만약 없다면 그냥 finish해버린다.
            val uri = intent.data ?: let {
                // A view intent with no data URI cannot be read, so the screen is closed.
                finishEvent.call()
                return@init
            }

            val requiredRenbevanData = RequiredRenbevanDataModel()
            requiredRenbevanData.isRoundTrip = uri.getBooleanQueryParameter("isRoundTrip", false)
            // When the parameter is missing, today's date is used as ISO yyyy-MM-dd text from
            // LocalDate.toString.
            requiredRenbevanData.departureDate = uri.getQueryParameter("departureDate") ?: LocalDate.now().toString()
            requiredRenbevanData.departureStation = RenbevanStationDTO(
                code = uri.getQueryParameter("departureStationCode") ?: "",
                name = uri.getQueryParameter("departureStationName") ?: ""
            )
            // A one-way trip reuses departureDate as arrivalDate. A round trip falls back to today
            // when arrivalDate is absent.
            requiredRenbevanData.arrivalDate = if (requiredRenbevanData.isRoundTrip) {
                uri.getQueryParameter("arrivalDate") ?: LocalDate.now().toString()
            } else {
                requiredRenbevanData.departureDate
            }
            requiredRenbevanData.arrivalStation = RenbevanStationDTO(
                code = uri.getQueryParameter("arrivalStationCode") ?: "",
                name = uri.getQueryParameter("arrivalStationName") ?: ""
            )

            // 승객 구성
            requiredRenbevanData.adultCount = try {
                (uri.getQueryParameter("adultCount") ?: "1").toInt()
            } catch (_: Exception) {
                // A missing value becomes "1". A non-numeric value such as "two" throws
                // NumberFormatException and is also replaced by 1, but a negative number like "-3"
                // is kept.
                1
            }
            requiredRenbevanData.childCount = try {
                (uri.getQueryParameter("childCount") ?: "0").toInt()
            } catch (_: Exception) {
                0
            }

            // 필수 정보 채워졌는지 확인
            if (requiredRenbevanData.departureStation?.code.isNullOrEmpty() || requiredRenbevanData.departureStation?.name.isNullOrEmpty() ||
                requiredRenbevanData.arrivalStation?.code.isNullOrEmpty() || requiredRenbevanData.arrivalStation?.name.isNullOrEmpty()) {
                // Only station codes and names are required, since dates and passenger counts
                // always have defaults by this point.
                finishEvent.call()
                return@init
            }

            requiredDataLiveData.value = requiredRenbevanData
        } else {
            // 앱링크로 들어오지 않았다면 extras로 들어와야 한다.
            val stringExtra = intent.getStringExtra("requiredRenbevanData") ?: ""
            // An absent or empty extra closes the screen before IntentUtils2.getExtra is called
            // with the same key.
            if (stringExtra.isEmpty()) {
                finishEvent.call()
                return@init
            }
            requiredDataLiveData.value =
                IntentUtils2.getExtra(intent, "requiredRenbevanData", RequiredRenbevanDataModel::class.java)
        }
    }

    /**
     * Pairs fetched prices with the list position given to requestPrices2.
     */
    class PositionedPrices(
        val position: Int,
        val priceInfo: RenbevanPricesDTO
    )
}
