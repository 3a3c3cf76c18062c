package generator

import androidx.fragment.app.FragmentActivity
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.GoodsOrderFieldModel
import kr.co.belrato.waug.order.userInfo.views.bases.OrderFormBaseView
import kr.co.belrato.waug.order.userInfo.views.formViews.OrderFormTypeEmailView
import kr.co.belrato.waug.order.userInfo.views.formViews.OrderFormTypeEngNameView
import kr.co.belrato.waug.order.userInfo.views.formViews.OrderFormTypeMobileView
import kr.co.belrato.waug.order.userInfo.views.formViews.OrderFormTypeNumberView
import kr.co.belrato.waug.order.userInfo.views.formViews.OrderFormTypeRadioView
import kr.co.belrato.waug.order.userInfo.views.formViews.OrderFormTypeSelectView
import kr.co.belrato.waug.order.userInfo.views.formViews.OrderFormTypeTelView
import kr.co.belrato.waug.order.userInfo.views.formViews.OrderFormTypeTextAreaView
import kr.co.belrato.waug.order.userInfo.views.formViews.OrderFormTypeTextView
import kr.co.belrato.waug.order.userInfo.views.formViews.OrderFormTypeTimeView

/**
 * Picks the older form view for an order field by its fieldType. A type no older view handles
 * gives null, and the caller leaves that field out of the form.
 */
class OrderInfoFormGenerator {

    /**
     * @param groupCategory ORDER, GOODS or EACH; it goes into the sent value and the test tags
     * @param departStartDate yyyy-MM-dd; none of the older views reads it
     * @param index position of the field (or of the repeat block) in its list
     */
    fun createFormView(
        activity: FragmentActivity,
        groupCategory: String,
        orderField: GoodsOrderFieldModel,
        departStartDate: String,
        member: MemberModel,
        index: Int
    ): OrderFormBaseView? {
        return when (orderField.fieldType) {
            "text", "text_short", "text_middle", "url" ->
                OrderFormTypeTextView(activity, groupCategory, orderField, member, index)
            "engname" -> OrderFormTypeEngNameView(activity, groupCategory, orderField, member)
            "mobile" -> OrderFormTypeMobileView(activity, groupCategory, orderField, member)
            "number" -> OrderFormTypeNumberView(activity, groupCategory, orderField)
            "textarea" -> OrderFormTypeTextAreaView(activity, groupCategory, orderField)
            "select" -> OrderFormTypeSelectView(activity, groupCategory, orderField)
            "tel" -> OrderFormTypeTelView(activity, groupCategory, orderField, member)
            "time" -> OrderFormTypeTimeView(activity, groupCategory, orderField)
            "email" -> OrderFormTypeEmailView(activity, groupCategory, orderField, member)
            "radio" -> OrderFormTypeRadioView(activity, groupCategory, orderField)
            else -> null
        }
    }
}
