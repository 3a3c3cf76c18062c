/*
 * Builds the booking-form input models for an activity order: one orderer entry holding the
 * orderer fields, and one entry per goods that pairs that goods' display info with its default
 * field group and its per-category field groups. Both entry builders convert every booked goods of
 * the ActivityBookingDTO into Activity2 through buildGoodsList and pass that whole list as
 * reserveInfos. Field lists come from OrderFieldMapper.toFormItems. The goods builders pass the
 * goods' departStartDate, and the orderer builder passes forceRequired true.
 */
package app.booking.form

import android.content.Context
import app.booking.form.OrderFieldMapper.toFormItems
import app.booking.mapping.fromActivityBooking
import booking2.InputData
import app.reserve.model.ReservationItem.Activity2
import kr.co.belrato.core.model.dto.members.MemberDTO
import kr.co.belrato.core.model.dto.orders.v2.details.activities.ActivityBookingDTO
import kr.co.belrato.core.model.dto.orders.v2.userInfo.OrdersUserInfoDTO
import resources.StringKeys

object BookingSummaryMapper {

    /**
     * Copies the name, each option and each option's sub-options (item and time slot) one to one,
     * keeping their order, so an activity with no options yields an empty options list.
     */
    fun toGoodsView(activity: Activity2): InputData.ActivityInputData.ActivityInfo =
        InputData.ActivityInputData.ActivityInfo(
            name = activity.name,
            options = activity.options.map { option ->
                InputData.ActivityInputData.ActivityInfo.Option(
                    option = option.option,
                    subOptions = option.subOptions.map { subOption ->
                        InputData.ActivityInputData.ActivityInfo.Option.SubOption(
                            optionItem = subOption.optionItem,
                            timeSlot = subOption.timeSlot
                        )
                    }
                )
            }
        )

    fun List<OrdersUserInfoDTO.ActivityOrderInfo.OrderGoods>.buildGoodsItem(
        context: Context,
        activityBooking: ActivityBookingDTO,
        member: MemberDTO,
        index: Int
    ): InputData.ActivityInputData {
        // The same index picks the goods from this receiver list and, below, the Activity2 from
        // goodsList built from activityBooking.orderGoods, so it must be in range for both lists
        // or an IndexOutOfBoundsException is thrown.
        val goods = this[index]
        // The whole booking is converted again on every call, so building items for N goods
        // converts all order goods N times.
        val goodsList = buildGoodsList(activityBooking, context)
        return InputData.ActivityInputData(
            isRequired = false,
            reserveInfos = goodsList,
            activityInfo = toGoodsView(goodsList[index]),
            orderGoodsId = goods.orderGoodsId,
            goodsId = goods.goodsId,
            orderFields = goods.buildDefaultGroup(member, context),
            eachOrderFields = goods.buildCategoryGroups(member)
        )
    }

    fun OrdersUserInfoDTO.ActivityOrderInfo.buildOrdererItem(
        context: Context,
        activityBooking: ActivityBookingDTO,
        member: MemberDTO
    ): InputData.ActivityInputData {
        val goodsList = buildGoodsList(activityBooking, context)
        // The orderer entry is marked required and has no goods ids, activityInfo or
        // eachOrderFields; forceRequired true makes every orderer field required whatever the
        // field's own flag says.
        return InputData.ActivityInputData(
            isRequired = true,
            reserveInfos = goodsList,
            activityInfo = null,
            orderGoodsId = null,
            goodsId = null,
            orderFields = InputData.ActivityInputData.OrderFields(
                title = context.getString(StringKeys.orderer_info_title),
                subTitle = context.getString(StringKeys.orderer_info_description),
                forms = orderInfo.orderDetailList.toFormItems(member, "", true)
            ),
            eachOrderFields = null
        )
    }

    /**
     * Keeps the booking's goods order; an empty orderGoods gives an empty list.
     */
    fun buildGoodsList(
        activityBooking: ActivityBookingDTO,
        context: Context
    ): List<Activity2> = activityBooking.orderGoods.map { goods ->
        goods.fromActivityBooking(context)
    }

    private fun OrdersUserInfoDTO.ActivityOrderInfo.OrderGoods.buildCategoryGroups(
        member: MemberDTO
    ): List<InputData.ActivityInputData.OrderFields>? {
        // Only the first form with orderFormId 3 that has at least one field is used; any later
        // form with the same id is ignored.
        val categoryForm = orderInfos.firstOrNull { 3 == it.orderFormId && it.orderDetailList.isNotEmpty() }
        // With no matching form or no category titles, the map below is empty and takeIf turns it
        // into null rather than an empty list.
        val categoryTitles = categoryForm?.categoryTitles ?: emptyList()
        val fields = categoryForm?.orderDetailList?.toFormItems(member, departStartDate) ?: emptyList()
        // 카테고리 제목마다 같은 필드 목록을 사용
        return categoryTitles.map {
            InputData.ActivityInputData.OrderFields(
                title = it,
                subTitle = null,
                forms = fields
            )
        }.takeIf { it.isNotEmpty() }
    }

    private fun OrdersUserInfoDTO.ActivityOrderInfo.OrderGoods.buildDefaultGroup(
        member: MemberDTO,
        context: Context
    ): InputData.ActivityInputData.OrderFields {
        // Takes the first form with orderFormId 2 that has fields; when none matches, the group is
        // still returned with its title and no forms, so unlike the category groups it is never
        // null.
        val fields = orderInfos.firstOrNull { 2 == it.orderFormId && it.orderDetailList.isNotEmpty() }
            ?.orderDetailList
            ?.toFormItems(member, departStartDate)
            ?: emptyList()
        return InputData.ActivityInputData.OrderFields(
            title = context.getString(StringKeys.booking_info_title),
            subTitle = null,
            forms = fields
        )
    }
}
