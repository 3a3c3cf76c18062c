/*
 * Turns an activity booking's order goods into display data: a DetailInfo holding the goods title
 * and a list of titled key value sections, plus a one line option label. Sections come in a fixed
 * order, required order info first, then sections from each order info form in list order. Form id
 * 2 yields one section from its infos, and form id 3 yields one section per category title, taking
 * each field's value from a "|" separated list by category position. Fields with empty values are
 * dropped, and a section with no remaining entries is never added.
 */
package kr.co.belrato.waug.extensions.models.orders

import adapters.DetailInfoAdapter
import kr.co.belrato.waug.adapter.KeyValueListAdapter
import android.content.Context
import kr.co.belrato.core.data.model.response.orders.v2.details.ActivityBookingDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.order.payments.MimeRioActivity

fun ActivityBookingDTO.OrderGoods.getMimeRio(context: Context, requiredOrderInfoList: ArrayList<ActivityBookingDTO.OrderOptionInfo>): MimeRioActivity.DetailInfo {
    val titles = arrayListOf(goodsTitle)

    val details = ArrayList<DetailInfoAdapter.DetailInfoItem>()

    // Gathers sections into details and skips null, so a helper that returns null just leaves that
    // section out.
    fun addDetailInfoItem(item: DetailInfoAdapter.DetailInfoItem?) {
        item?.takeIf { it != null }?.let { details.add(it) }
    }

    fun createTitleKeyValue(
        title: String,
        infos: ArrayList<ActivityBookingDTO.OrderOptionInfo>
    ): DetailInfoAdapter.DetailInfoItem? {
        // Returns null when there are no infos, and also when every value is empty, so no section
        // is shown with an empty body.
        return if (infos.isNullOrEmpty()) {
            null
        } else {
            val keyValues = infos
                .filter {
                    it.fieldValue.isNotEmpty()
                }
                .map {
                    KeyValueListAdapter.KeyValueItem(it.fieldName, it.fieldValue)
                }
                .toArrayList()

            if (keyValues.isNotEmpty()) {
                DetailInfoAdapter.DetailInfoItem(title, keyValues)
            } else {
                null
            }
        }
    }

    addDetailInfoItem(
        createTitleKeyValue(
            context.getString(StringResources.termReservationInfo), requiredOrderInfoList
        )
    )

    orderInfoForms.forEach {
        // Form id 2 becomes a single order detail section.
        if (it.orderFormId == 2) {
            addDetailInfoItem(
                createTitleKeyValue(
                    context.getString(StringResources.orderDetailInfo), it.orderInfos
                )
            )
        }

        // Form id 3 holds several values per field in one string; with categoryTitles A and B and
        // fieldValue "x | y", section A gets x and section B gets y after trimming.
        if (it.orderFormId == 3) {
            it.categoryTitles.forEachIndexed { categoryIndex, title ->
                val orderInfos = it.orderInfos

                val keyValues = orderInfos
                    .mapNotNull { orderInfo ->
                        if (orderInfo.fieldValue.isNotEmpty()) {
                            val usableIndexes = orderInfo.fieldValue.split("|")
                            // A field with fewer pieces than the category's position is left out
                            // of that category, so fieldValue "x" adds nothing to section B.
                            if (usableIndexes.size > categoryIndex) {
                                usableIndexes[categoryIndex].trim()
                                    .takeIf { text -> text.isNotEmpty() }
                                    ?.let { value ->
                                        KeyValueListAdapter.KeyValueItem(orderInfo.fieldName, value)
                                    }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                    .toArrayList()

                // Categories whose fields are all empty or missing add no section.
                if (keyValues.isNotEmpty()) {
                    details.add(
                        DetailInfoAdapter.DetailInfoItem(
                            title, keyValues
                        )
                    )
                }
            }
        }
    }
    return MimeRioActivity.DetailInfo(
        titles = titles,
        detailInfoList = details,
        type = MimeRioActivity.ServiceType.Waug
    )
}

/**
 * Only the first order option is used; its timeslot text, when present, follows the option title
 * after a space, and with no options the result is empty.
 */
fun ActivityBookingDTO.OrderGoods.getGoodOptionText(context: Context): String {

    return if (orderOptions.isNotEmpty()) {
        val option = orderOptions[0]
        if (option.goodsOptionTimeslotDescription.isNotEmpty()) {
            //타임슬롯 존재
            option.goodsOptionTitle + " ${
                context.getString(
                    StringResources.timeslotFormat,
                    option.goodsOptionTimeslotDescription
                )
            }"
        } else {
            option.goodsOptionTitle
        }
    } else {
        ""
    }
}
