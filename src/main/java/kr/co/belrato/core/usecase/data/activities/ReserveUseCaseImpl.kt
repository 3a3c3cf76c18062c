/*
 * Supplies activity booking data by delegating to InternalRepository, and only the calendar-detail
 * method adds logic of its own. That method zips the option-price and calendar-date requests for
 * one goods id. It then rewrites the option list inside the returned calendar DTO in place and
 * wraps that same DTO in a new Success. Member info, cart insertion and order creation pass the
 * repository result through unchanged, and the calendar range is computed from today's date.
 */
package kr.co.belrato.core.usecase.data.activities

import io.reactivex.rxjava3.core.Single
import java.time.LocalDate
import javax.inject.Inject
import usecases.ActivityUseCase
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.request.activities.CreateCartItemForActivityParameter
import kr.co.belrato.core.data.model.request.activities.CreateOrderForActivityParameter
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDTO
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDateDTO
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityOptionTimeSlotDTO
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.members.carts.CartDTO
import kr.co.belrato.core.data.model.response.orders.v1.OrdersRequestDataDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository

class ReserveUseCaseImpl @Inject constructor (
    private val repository: InternalRepository
): ActivityUseCase {

    override fun getMember(): Single<NetworkState<MemberDTO>> =
        this.repository.requestMemberInfo()

    /**
     * Both requests run together through Single.zip. A failed option-price response only leaves
     * every option description empty, while a failed calendar response always yields Error with a
     * new Throwable, whatever the option result.
     */
    override fun getGoodsCalendarDetail(
        goodsId: Long,
        selectedDate: String,
        initTimeSlotName: String
    ): Single<NetworkState<ActivityCalendarDateDTO>> =
        Single.zip(
            this.repository.requestActivityOptions(goodsId),
            this.repository.requestActivityCalendarDate(
                goodId = goodsId,
                selectedDate = selectedDate
            )
        ) { goodsOptionPricesRes, goodsCalendarDetailRes ->
            val goodsOptions = when (goodsOptionPricesRes) {
                // 선택옵션 금액 응답이 성공한 경우
                is NetworkState.Success -> goodsOptionPricesRes.data
                // 선택옵션 금액 응답이 에러인 경우
                else -> listOf()
            }

            when (goodsCalendarDetailRes) {
                // 예약 정보가 성공한 경우
                is NetworkState.Success -> {
                    // Options whose optionItemList is empty are dropped. map changes each kept
                    // option object itself, so the resulting list holds the same instances as the
                    // DTO.
                    val optionList = goodsCalendarDetailRes.data.optionList
                        .filter { it.optionItemList.isNotEmpty() }
                        .map { option ->
                            // 일치하는 옵션의 설명 노출 여부에 따라 옵션 설명 설정
                            option.description = goodsOptions
                                .find { it.id == option.optionId }
                                .let {
                                    // A description is copied only when an option with the same id
                                    // exists and its visibility flag is set; a missing match or a
                                    // hidden description both give an empty string.
                                    if (it != null && it.isVisibleOptionDescription) {
                                        it.goodOptionDescription
                                    }
                                    else {
                                        ""
                                    }
                                }

                            // 시간 슬롯이 있으면 맨 앞에 초기 시간 슬롯 추가
                            if (option.timeSlots.isNotEmpty()) {
                                // The slot named initTimeSlotName goes first only when slots
                                // exist; for example, slots of 10:00 and 14:00 become the initial
                                // slot, 10:00, then 14:00, and an option with no slots stays
                                // empty.
                                option.timeSlots.add(
                                    0,
                                    ActivityOptionTimeSlotDTO().apply {
                                        timeslot = initTimeSlotName
                                    }
                                )
                            }

                            option
                        }

                    // Clearing the source list is safe here because filter already built a
                    // separate list. addAll then puts back only the kept options, in their
                    // original order.
                    goodsCalendarDetailRes.data.optionList.clear()
                    goodsCalendarDetailRes.data.optionList.addAll(optionList)

                    NetworkState.Success(goodsCalendarDetailRes.data)
                }
                // 예약 정보가 에러인 경우
                else -> NetworkState.Error(Throwable())
            }

        }

    override fun addCartItem(param: CreateCartItemForActivityParameter): Single<NetworkState<CartDTO>> =
        this.repository.addActivityToCart(param)

    override fun createOrder(body: CreateOrderForActivityParameter): Single<NetworkState<OrdersRequestDataDTO>> =
        this.repository.createActivityOrder(body)

    /**
     * The range runs from today in the system default zone to the same day twelve months later;
     * plusMonths clamps a day the target month lacks to that month's last day.
     */
    override fun getActivityCalendar(
        goodsId: Long
    ): Single<NetworkState<ActivityCalendarDTO>> {
        // 현재 날짜 가져오기
        val startDate = LocalDate.now()

        // 1년 후 날짜 계산
        val endDate = startDate.plusMonths(12)
        // LocalDate.toString formats both dates in ISO yyyy-MM-dd form.
        return this.repository.requestActivityCalendar(
            goodId = goodsId,
            startDate = startDate.toString(),
            endDate = endDate.toString()
        )
    }

}
