package weldaLor.pass.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.network.error.InternalRepository
import result.ApiResult
import app.remote.WeldaLorRepository
import kr.co.belrato.core.model.body.weldaLor.WeldaLorBookingBody
import kr.co.belrato.core.model.dto.ota.weldaLor.pass.PassOffersDTO

/**
 * 회원 정보 조회,
 *
 * 전화번호 인증체크
 *
 * 예약번호 발급
 */
@HiltViewModel
class PassOffersViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val weldaLorRepository: WeldaLorRepository,
) : ViewModel() {

    // 로딩 상태
    val isLoading = MutableStateFlow(false)

    // 전화번호가 인증되지 않았을 때 보내는 이벤트
    val phoneVerificationEvents = MutableSharedFlow<Unit>()

    // 발급된 예약 번호를 전달하는 이벤트
    val bookingNumberEvents = MutableSharedFlow<String>()


    /**
     * 회원 정보를 조회한 뒤 전화번호 인증 여부에 따라 예약을 진행
     */
    fun checkMemberAndPurchase(offer: PassOffersDTO.Product.Ticket.Offer) {
        // isLoading turns true on start. The unverified, failure and null-data paths clear it here.
        // The verified branch hands off to submitBooking, whose onCompletion clears it.
        viewModelScope.launch {
            // 회원 정보 조회
            internalRepository.fetchHomeSections()
                .onStart { isLoading.value = true }
                .collect { result ->
                    if (result is ApiResult.Success2) {
                        // Null data ends this emission without sending either event.
                        val member = result.response.data ?: run {
                            isLoading.value = false
                            return@collect
                        }

                        // Default MutableSharedFlow has no replay, so events emitted while nothing
                        // collects are dropped.
                        if (member.isVerifiedPhone()) {
                            // [CASE 1] 이미 인증됨 -> 즉시 예약 번호 발급 요청
                            submitBooking(offer.location)
                        } else {
                            // [CASE 2] 인증 안됨 -> 인증 창 띄우라고 신호 보냄
                            phoneVerificationEvents.emit(Unit)
                            isLoading.value = false // 로딩 종료
                        }
                    } else {
                        isLoading.value = false
                    }
                }
        }
    }

    /**
     * 예약번호 발급 API 호출
     */
    private fun submitBooking(location: String) {
        // Runs as its own coroutine, so the member lookup's collect does not wait for the booking.
        viewModelScope.launch {
            weldaLorRepository.submitBookingItems(
                bookingItems = listOf(
                    WeldaLorBookingBody.BookingItem(listOf(location))
                )
            )
                .onCompletion { isLoading.value = false }
                .collect { result ->
                    // ApiResult 처리 (Success/Failure 여부 확인)
                    if (result is ApiResult.Success2) {
                        // A null booking number sends no event. onCompletion still clears
                        // isLoading on success, error or cancellation.
                        result.response.data?.bookingNumber?.let {
                            // 성공 시 예약 번호 이벤트 전송
                            bookingNumberEvents.emit(it)
                        }
                    }
                }
        }
    }

}
