/*
 * Drives the insurance selection screen for one rental car. handleIntent checks the car id and the
 * JSON required data passed in the intent, then publishes them together as SelectInsuranceData.
 * The detail and price requests take that SelectInsuranceData as input, so handleIntent has to
 * succeed before either can be called. Each request subscribes to a repository Single, sends
 * success and failure to separate LiveData fields or events, and adds its disposable to
 * compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.ota.rentalCar

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.RxUtils
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.getValue
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.details.RentalCarDetailDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.RentalCarRepository
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class RentalCarSelectInsuranceViewModel @Inject constructor(
	private val internalRepository: InternalRepository,
	private val rentalCarRepository: RentalCarRepository
) : BaseViewModel2() {

	/**
	 * Pairs the checked car id with the parsed required data, so the later requests share one
	 * source for the id and the rental times.
	 */
	class SelectInsuranceData(
		val carId: Long,
		val requiredData: RequiredRentalCarDataModel
	)

	val selectInsuranceLiveData = MutableLiveData<SelectInsuranceData>()
	val carDetailLiveData = MutableLiveData<RentalCarDetailDTO>()
	val rentalCostsLiveData = MutableLiveData<List<RentalCostDTO>>()
	val insuranceCostLiveData = MutableLiveData<RentalCostDTO>()
	val checkMemberLiveData = MutableLiveData<MemberDTO>()
	val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()
	val selectedCostLiveData = MutableLiveData<RentalCostDTO?>()
	val messageLiveData = MutableLiveData<String?>()
	val rentalErrorLiveData = MutableLiveData<ErrorResponseDTO?>()

	val finishEvent = SingleLiveEvent()
	val showProgressEvent = SingleLiveEvent()
	val hideProgressEvent = SingleLiveEvent()
	val paymentProgressEvent = SingleLiveEvent()
	val refreshProgressEvent = SingleLiveEvent()

	/**
	 * If any check fails, finishEvent is called and the method returns. selectInsuranceLiveData is
	 * set only after all three checks pass.
	 */
	fun handleIntent(intent: Intent) {
		// 차량 id, 필수 데이터 key가 있는지 확인
		if (!intent.hasExtra("carId") || !intent.hasExtra("requiredData")) {
			finishEvent.call()
			return
		}

		// 차량 id 값을 가져옴, 오류 발생(없음) 시 -1
		val carId = intent.getLongExtra("carId", -1)
		/**
		 * -1 is the missing-value default, so a car id that really equals -1 is also rejected.
		 */
		if (carId == -1L) {
			finishEvent.call()
			return
		}

		// 필수 데이터(json)를 가져옴, null이면 빈 문자열로 초기화
		val requiredData = intent.getStringExtra("requiredData") ?: ""
		if (requiredData.isEmpty()) {
			finishEvent.call()
			return
		}

		// json으로 받은 필수 데이터를 객체로 변환
		val model = Gson().fromJson(requiredData, RequiredRentalCarDataModel::class.java)

		// livedata 데이터 셋팅
		selectInsuranceLiveData.value = SelectInsuranceData(carId, model)
	}

	/**
	 * The pickup and return times come from requiredData.startDateTime and endDateTime, the same
	 * fields requestRentalCarPrice reads. The delivery codes are passed through even when they are
	 * null. A success string goes to messageLiveData and an error object goes to
	 * rentalErrorLiveData.
	 */
	fun requestRentalCarCreate(carId: Long, insuCode: String, takeOverDeliveryCode: Int?, returnDeliveryCode: Int?, requiredData: RequiredRentalCarDataModel) {
		val disposable = rentalCarRepository.requestRentalCarCreate(
			carId = carId,
			insuCode = insuCode,
			takeOverDeliveryCode = takeOverDeliveryCode,
			returnDeliveryCode = returnDeliveryCode,
			takeOverDateTime = requiredData.startDateTime,
			returnDateTime = requiredData.endDateTime
		).subscribe({ response: NetworkState<String> ->
			handleState(response, {
				messageLiveData.value = it
			}, {
				rentalErrorLiveData.value = it
			})
		}, { })
		RxUtils.addTo(disposable, compositeDisposable)
	}

	fun requestRentalCarDetail(selectInsuranceData: SelectInsuranceData) {
		val carId = selectInsuranceData.carId

		// A failed state and an Rx error both call finishEvent, so the screen closes whenever the
		// car detail cannot be loaded.
		val disposable = rentalCarRepository.requestRentalCarDetail(carId)
			.subscribe({ response: NetworkState<RentalCarDetailDTO> ->
				handleState(response, {
					carDetailLiveData.value = it
				}, {
					finishEvent.call()
				})
			}, { finishEvent.call() })
		RxUtils.addTo(disposable, compositeDisposable)
	}

	fun requestRentalCarPrice(selectInsuranceData: SelectInsuranceData, driverBirthday: String, hasDriver: Boolean) {
		val carId = selectInsuranceData.carId
		val takeOverDateTime = selectInsuranceData.requiredData.startDateTime
		val returnDateTime = selectInsuranceData.requiredData.endDateTime

		// The response is passed to getValue with an empty list as its default argument.
		val disposable = rentalCarRepository.requestRentalCarPrice(carId, takeOverDateTime, returnDateTime, driverBirthday, hasDriver)
			.subscribe({ response ->
				rentalCostsLiveData.value = response.getValue(listOf())
			}, { })
		RxUtils.addTo(disposable, compositeDisposable)
	}

	fun requestMemberInfo() {
		// The member is published to checkMemberLiveData on success. On failure, the error object
		// goes to internalErrorResponseLiveData.
		val disposable = internalRepository.requestMemberInfo()
			.subscribe({ response ->
				handleState(response, {
					checkMemberLiveData.value = it
				}, {
					internalErrorResponseLiveData.value = it
				})
			}, { })
		RxUtils.addTo(disposable, compositeDisposable)
	}
}
