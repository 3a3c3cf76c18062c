package generators

import androidx.fragment.app.FragmentActivity
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeCheckBoxView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeDateView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeEmailView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeEngNameView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeMobileView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeNumberView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeRadioView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeSelectView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeTelView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeTextAreaView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeTextView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.OrderFormTypeTimeView
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView

/**
 * Picks the form view for an order field by its fieldType. A type no view handles gives null,
 * and the caller leaves that field out of the form.
 */
class FormViewGenerator {

    /**
     * @param groupCategory ORDER, GOODS or EACH; it goes into the sent value and the test tags
     * @param departStartDate yyyy-MM-dd; date fields start from it
     * @param index position of the field (or of the repeat block) in its list
     */
    fun generate(
        activity: FragmentActivity,
        groupCategory: String,
        orderField: ActivityOrderInfoDTO.OrderInfoField,
        departStartDate: String,
        member: MemberDTO,
        index: Int
    ): BaseFormView? {
        return when (orderField.fieldType) {
            "text", "text_short", "text_middle", "url" ->
                OrderFormTypeTextView(activity, groupCategory, orderField, member, index)
            "date", "birthdate" -> OrderFormTypeDateView(activity, groupCategory, orderField, departStartDate)
            "engname" -> OrderFormTypeEngNameView(activity, groupCategory, orderField, member)
            "mobile" -> OrderFormTypeMobileView(activity, groupCategory, orderField, member)
            "number" -> OrderFormTypeNumberView(activity, groupCategory, orderField)
            "textarea" -> OrderFormTypeTextAreaView(activity, groupCategory, orderField)
            "select" -> OrderFormTypeSelectView(activity, groupCategory, orderField)
            "tel" -> OrderFormTypeTelView(activity, groupCategory, orderField, member)
            "time" -> OrderFormTypeTimeView(activity, groupCategory, orderField)
            "email" -> OrderFormTypeEmailView(activity, groupCategory, orderField, member)
            "radio" -> OrderFormTypeRadioView(activity, groupCategory, orderField)
            "checkbox" -> OrderFormTypeCheckBoxView(activity, groupCategory, orderField)
            else -> null
        }
    }
}
