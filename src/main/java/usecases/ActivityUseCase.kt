package usecases

import io.reactivex.rxjava3.core.Single
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.request.activities.CreateCartItemForActivityParameter
import kr.co.belrato.core.data.model.request.activities.CreateOrderForActivityParameter
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDTO
import kr.co.belrato.core.data.model.response.activities.calendars.ActivityCalendarDateDTO
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.members.carts.CartDTO
import kr.co.belrato.core.data.model.response.orders.v1.OrdersRequestDataDTO

/**
 * The requests of the activity reservation screen: the member, the goods calendar and a day's
 * options, adding to the cart and ordering directly.
 */
interface ActivityUseCase {
    fun getMember(): Single<NetworkState<MemberDTO>>

    /** The day's options of [goodsId] on [selectedDate], each time slot list led by [initTimeSlotName]. */
    fun getGoodsCalendarDetail(
        goodsId: Long,
        selectedDate: String,
        initTimeSlotName: String
    ): Single<NetworkState<ActivityCalendarDateDTO>>

    fun addCartItem(param: CreateCartItemForActivityParameter): Single<NetworkState<CartDTO>>

    fun createOrder(body: CreateOrderForActivityParameter): Single<NetworkState<OrdersRequestDataDTO>>

    fun getActivityCalendar(goodsId: Long): Single<NetworkState<ActivityCalendarDTO>>
}
