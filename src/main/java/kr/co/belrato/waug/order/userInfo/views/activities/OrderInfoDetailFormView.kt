/*
 * Builds an order-info form from detail fields and later reads the entered values back as
 * per-goods parameters. putItems appends, for each detail field with plain or repeat fields, a
 * goods header, one generated view per plain field, and a collapsible section per repeat field. It
 * records these views in two group lists keyed by orderGoodsId. getParameters walks the stored
 * detail fields in order, gathers the matching groups and builds one parameter per detail field,
 * stopping at the first invalid value. putItems must run before getParameters, and calling it
 * again appends rather than replaces.
 */
package kr.co.belrato.waug.order.userInfo.views.activities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import databinding.OrderGoodsItemBinding
import databinding.OrderRepeatItemBinding
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.ActivityBookingDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.activities.ActivityOrderInfoDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.activities.ActivityOrderGoodsParameter
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.activities.CreateOrderInfoDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.extensions.utils.setTestTag
import kr.co.belrato.waug.order.userInfo.views.activities.formViews.bases.BaseFormView
import generators.FormViewGenerator

class OrderInfoDetailFormView(
    context: Context,
    attrs: AttributeSet
) : LinearLayoutCompat(
    context,
    attrs
) {

    /**
     * getParameters iterates this list, so it sets the order and number of parameters, including
     * entries that got no views.
     */
    private val orderDetailFields = ArrayList<ActivityOrderInfoDTO.OrderDetailField>()

    private val generator = FormViewGenerator()

    /**
     * One group per plain field, added even when the generator returned no view, in which case the
     * group is empty.
     */
    private val formViewGroupList = ArrayList<FormViewGroup>()

    /**
     * One group per repeat section, with its views in category-field order.
     */
    private val repeatFormViewGroupList = ArrayList<FormViewGroup>()

    class FormViewGroup {
        var orderGoodsId: Long = 0
        val formViews = ArrayList<BaseFormView>()
    }

    /**
     * Exactly one callback runs, once: onError with the first invalid view's message, or onSuccess
     * with every parameter. A detail field with no groups still yields a parameter with empty
     * orderInfos.
     */
    fun getParameters(
        onSuccess: (parameters: ArrayList<ActivityOrderGoodsParameter>) -> Unit,
        onError: (errorMessage: String) -> Unit
    ) {
        val parameters = ArrayList<ActivityOrderGoodsParameter>()
        for (orderDetailField in orderDetailFields) {
            val parameter = ActivityOrderGoodsParameter()
            parameter.orderGoodsId = orderDetailField.orderGoodsId
            parameter.goodsId = orderDetailField.goodsId

            // order fields
            val subGroups = ArrayList<FormViewGroup>()
            // If two detail fields share an orderGoodsId, each of their parameters receives the
            // groups of both.
            for (group in formViewGroupList) {
                if (group.orderGoodsId == orderDetailField.orderGoodsId) {
                    subGroups.add(group)
                }
            }

            for (group in subGroups) {
                for (formView in group.formViews) {
                    val formValue = formView.getOrderInfoFormValue()
                    if (formValue.isValid) {
                        parameter.orderInfos.add(formValue.parameter)
                    } else {
                        onError(formValue.errorMessage)
                        return
                    }
                }
            }

            // order repeat fields
            val orderRepeatInfos = ArrayList<CreateOrderInfoDTO>()
            val orderRepeatSubGroups = ArrayList<FormViewGroup>()
            for (group in repeatFormViewGroupList) {
                if (group.orderGoodsId == orderDetailField.orderGoodsId) {
                    orderRepeatSubGroups.add(group)
                }
            }

            // Repeat sections are merged by position: the first section's values become the
            // entries, and each later section appends its values to the entry at the same view
            // index. For example, two sections with views [name, age] give two entries, each
            // holding two values. This relies on every section having the same views in the same
            // order.
            var orderRepeatFieldCounter = 0
            for (group in orderRepeatSubGroups) {
                var formViewIdx = 0
                for (formView in group.formViews) {
                    val formValue = formView.getOrderInfoFormValue()
                    if (formValue.isValid) {
                        if (orderRepeatFieldCounter == 0) {
                            orderRepeatInfos.add(formValue.parameter)
                        } else {
                            orderRepeatInfos[formViewIdx].values.addAll(formValue.parameter.values)
                        }
                    } else {
                        onError(formValue.errorMessage)
                        return
                    }
                    ++formViewIdx
                }
                ++orderRepeatFieldCounter
            }
            // Repeat entries follow the plain-field entries for the same goods.
            parameter.orderInfos.addAll(orderRepeatInfos)

            parameters.add(parameter)
        }

        onSuccess(parameters)
    }

    fun putItems(
        activity: FragmentActivity,
        activityBooking: ActivityBookingDTO,
        orderDetailFields: List<ActivityOrderInfoDTO.OrderDetailField>,
        member: MemberDTO
    ) {
        // Appended, so repeated calls add to earlier fields and views.
        this.orderDetailFields.addAll(orderDetailFields)

        // ui 데이터 구성
        var counter = 0
        for (orderDetailField in orderDetailFields) {
            // Detail fields with neither kind get no header or views, but they still advance
            // counter.
            if (orderDetailField.orderFields.isNotEmpty() || orderDetailField.orderRepeatFields.isNotEmpty()) {
                val orderGoodsItemBinding =
                    OrderGoodsItemBinding.inflate(LayoutInflater.from(activity))
                // The title comes from the first booking goods with the same goodsId; without a
                // match it keeps the layout's text. counter counts skipped fields too, so tags can
                // skip numbers, e.g. _0 and _2.
                for (detail in activityBooking.orderGoods) {
                    if (detail.goodsId == orderDetailField.goodsId) {
                        orderGoodsItemBinding.txtTitle.text = detail.goodsTitle
                        orderGoodsItemBinding.txtTitle.setTestTag("good_user_info_detail_title_$counter")
                        break
                    }
                }
                addView(
                    orderGoodsItemBinding.root,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )

                // 일반
                var formIndex = 0
                for (orderField in orderDetailField.orderFields) {
                    val viewGroup = FormViewGroup()
                    viewGroup.orderGoodsId = orderDetailField.orderGoodsId

                    // formIndex is the field's position among this goods' plain fields.
                    val view = generator.generate(
                        activity,
                        "GOODS",
                        orderField,
                        orderDetailField.departStartDate,
                        member,
                        formIndex
                    )

                    if (view != null) {
                        viewGroup.formViews.add(view)
                        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    }

                    formViewGroupList.add(viewGroup)

                    ++formIndex
                }

                // 반복
                var repeatIndex = 0
                for (orderRepeatField in orderDetailField.orderRepeatFields) {
                    val orderRepeatItemBinding =
                        OrderRepeatItemBinding.inflate(LayoutInflater.from(activity))
                    orderRepeatItemBinding.txtCategoryName.text = orderRepeatField.categoryName
                    // 펼침 / 접힘 전환
                    orderRepeatItemBinding.btnToggle.setOnClickListener {
                        if (orderRepeatItemBinding.layoutContents.visibility == GONE) {
                            orderRepeatItemBinding.imgToggle.setImageResource(DrawableRes2.expandedIcon)
                            orderRepeatItemBinding.layoutBackground.setBackgroundColor(
                                ContextCompat.getColor(
                                    activity,
                                    ColorRes2.expandedHeaderBackground
                                )
                            )
                            orderRepeatItemBinding.layoutContents.visibility = VISIBLE
                        } else {
                            orderRepeatItemBinding.imgToggle.setImageResource(DrawableRes2.collapsedIcon)
                            orderRepeatItemBinding.layoutBackground.setBackgroundColor(
                                ContextCompat.getColor(
                                    activity,
                                    ColorRes2.collapsedHeaderBackground
                                )
                            )
                            orderRepeatItemBinding.layoutContents.visibility = GONE
                        }
                    }

                    val viewGroup = FormViewGroup()
                    viewGroup.orderGoodsId = orderDetailField.orderGoodsId

                    for (orderCategoryField in orderRepeatField.orderCategoryFields) {
                        // Every category field in one section receives the same repeatIndex, the
                        // section's position among this goods' repeat fields.
                        val eachView = generator.generate(
                            activity,
                            "EACH",
                            orderCategoryField,
                            orderDetailField.departStartDate,
                            member,
                            repeatIndex
                        )
                        if (eachView != null) {
                            viewGroup.formViews.add(eachView)
                            orderRepeatItemBinding.layoutContents.addView(
                                eachView,
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT
                            )
                        }
                    }

                    // Groups are recorded in section order, which getParameters uses for its
                    // positional merge.
                    repeatFormViewGroupList.add(viewGroup)

                    addView(
                        orderRepeatItemBinding.root,
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )

                    ++repeatIndex
                }
            }
            ++counter
        }
    }
}
