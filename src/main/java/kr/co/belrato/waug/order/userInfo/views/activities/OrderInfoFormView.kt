/*
 * Shows a flat list of generated order-info field views and collects their values. putItems
 * appends one view per field, and getParameters reads them back in that order, returning an error
 * for the first invalid value.
 */
package kr.co.belrato.waug.order.userInfo.views.activities

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.activities.CreateOrderInfoDTO
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView
import generators.FormViewGenerator

class OrderInfoFormView(
    context: Context,
    attrs: AttributeSet
) : LinearLayoutCompat(
    context,
    attrs
) {
    private val viewList = ArrayList<BaseFormView>()

    private val generator = FormViewGenerator()

    fun getParameters(
        onSuccess: (parameter: ArrayList<CreateOrderInfoDTO>) -> Unit,
        onError: (errorMessage: String) -> Unit
    ) {
        val parameter = ArrayList<CreateOrderInfoDTO>()
        // Exactly one callback runs; with no views, onSuccess receives an empty list.
        for (view in viewList) {
            val formValue = view.getOrderInfoFormValue()
            if (formValue.isValid) {
                parameter.add(formValue.parameter)
            } else {
                onError(formValue.errorMessage)
                return
            }
        }
        onSuccess(parameter)
    }

    fun putItems(
        activity: FragmentActivity,
        groupCategory: String,
        orderFields: ArrayList<ActivityOrderInfoDTO.OrderInfoField>,
        departStartDate: String,
        member: MemberDTO
    ) {
        var index = 0
        for (orderInfoField in orderFields) {
            // index counts every field, including those with no view, so the indices passed can
            // skip numbers.
            val view = generator.generate(activity, groupCategory, orderInfoField, departStartDate, member, index)
            if (view != null) {
                viewList.add(view)
                addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
            ++index
        }
    }
}
