/*
 * Builds a dynamic order-details form for an activity booking and later turns the user's answers
 * back into ActivityOrderGoodsParameter objects. putItems must run first. For each detail field
 * that has fields, it adds a goods title header, one FormViewGroup per plain goods field, and one
 * collapsible section with its own FormViewGroup per repeated category, tagging each group with
 * the detail field's orderGoodsId. getParameters then walks the stored detail fields, picks the
 * groups whose orderGoodsId matches, validates every form view and publishes the list through the
 * given LiveData, stopping at the first invalid value.
 */
package kr.co.belrato.waug.order.userInfo.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.activity.ActivityBookingModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities.ActivityOrderInfoModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.activities.ActivityOrderGoodsParameter
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.activities.CreateOrderInfoDTO
import kr.co.belrato.waug.order.userInfo.views.bases.OrderFormBaseView
import kr.co.belrato.waug.extensions.utils.setTestTag

import generator.OrderInfoFormGenerator

import databinding.OrderGoodsHeaderBinding
import databinding.OrderRepeatFieldBinding

class OrderInfoDetailFormView: LinearLayoutCompat {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    /**
     * Copy of the detail fields from putItems; getParameters iterates it to decide which goods are
     * emitted and in what order.
     */
    private val orderDetailFields = arrayListOf<ActivityOrderInfoModel.OrderDetailFieldModel>()
    private val generator = OrderInfoFormGenerator()
    private val formViewGroupList = arrayListOf<FormViewGroup>()
    private val repeatFormViewGroupList = arrayListOf<FormViewGroup>()

    /**
     * Groups the form views that belong to one order goods entry, so getParameters can filter them
     * by orderGoodsId.
     */
    class FormViewGroup {
        val formViews = arrayListOf<OrderFormBaseView>()
        var orderGoodsId: Long = 0
    }

    fun putItems(activity: FragmentActivity, activityBooking: ActivityBookingModel, orderDetailFields: ArrayList<ActivityOrderInfoModel.OrderDetailFieldModel>, member: MemberModel) {
        // Appends rather than replaces, as do the group lists filled below.
        this.orderDetailFields.addAll(orderDetailFields)


        orderDetailFields.forEachIndexed {  index, orderDetailField ->
            if (orderDetailField.orderFields.isNotEmpty() || orderDetailField.orderRepeatFields.isNotEmpty()) {

                // 옵션 타이틀을 추가
                val headerView = OrderGoodsHeaderBinding.inflate(LayoutInflater.from(activity))
                // The title comes from the first order goods whose goodsId matches; if none
                // matches, the header keeps its inflated text.
                for (orderGoods in activityBooking.orderGoods) {
                    if (orderGoods.goodsId == orderDetailField.goodsId) {
                        headerView.txtTitle.text = orderGoods.goodsTitle
                        headerView.txtTitle.setTestTag("good_user_info_detail_title_$index")
                        break
                    }
                }
                addView(headerView.root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)


                // goods 타입 추가
                orderDetailField.orderFields.forEachIndexed { index, model ->
                    val formViewGroup = FormViewGroup()
                    formViewGroup.orderGoodsId = orderDetailField.orderGoodsId
                    // createFormView may return null. The group is still added, just with no view,
                    // and then contributes nothing in getParameters.
                    generator.createFormView(activity, "GOODS", model, orderDetailField.departStartDate, member, index)?.let {
                        formViewGroup.formViews.add(it)
                        addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    }
                    formViewGroupList.add(formViewGroup)
                }

                // each 타입 추가
                orderDetailField.orderRepeatFields.forEachIndexed { index, categoryField ->

                    val categoryView = OrderRepeatFieldBinding.inflate(LayoutInflater.from(activity))
                    categoryView.txtCategoryName.text = categoryField.categoryName


                    // Toggles the category body between GONE and VISIBLE, switching the arrow icon
                    // and divider colour to match.
                    categoryView.layoutCategoryHeader.setOnClickListener {
                        // expendable
                        if (categoryView.layoutCategoryContent.visibility == GONE) {
                            categoryView.imgArrow.setImageResource(R.drawable.ic_arrow_up)
                            categoryView.viewDivider.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_three))
                            categoryView.layoutCategoryContent.visibility = VISIBLE
                        } else {
                            categoryView.imgArrow.setImageResource(R.drawable.ic_arrow_down)
                            categoryView.viewDivider.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_e5))
                            categoryView.layoutCategoryContent.visibility = GONE
                        }
                    }

                    val repeatFormViewGroup = FormViewGroup()
                    repeatFormViewGroup.orderGoodsId = orderDetailField.orderGoodsId
                    categoryField.orderCategoryFields.forEach { model ->
                        generator.createFormView(activity, "EACH", model, orderDetailField.departStartDate, member, index)?.let {
                            repeatFormViewGroup.formViews.add(it)
                            categoryView.layoutCategoryContent.addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        }
                    }
                    repeatFormViewGroupList.add(repeatFormViewGroup)

                    addView(categoryView.root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                }
            }
        }
    }

    fun getParameters(detailParamLiveData: MutableLiveData<ArrayList<ActivityOrderGoodsParameter>>, onError: (String) -> Unit) {
        val orderGoodsModels = arrayListOf<ActivityOrderGoodsParameter>()
        orderDetailFields.forEach {  detailField ->
            val orderGoodsModel = ActivityOrderGoodsParameter()
            orderGoodsModel.orderGoodsId = detailField.orderGoodsId
            orderGoodsModel.goodsId = detailField.goodsId

            // Plain goods fields are validated in insertion order, and their orderInfo is appended
            // directly.
            formViewGroupList.filter { it.orderGoodsId == detailField.orderGoodsId }.forEach {  formViewGroup ->
                formViewGroup.formViews.forEach {
                    val formValue = it.getOrderInfoFormValue()
                    if (formValue.isValid) {
                        orderGoodsModel.orderInfos.add(formValue.orderInfo)
                    } else {
                        onError.invoke(formValue.errorMessage)
                        // Non-local return from getParameters: only the first error message is
                        // reported, and the LiveData is left unchanged.
                        return
                    }
                }
            }

            val repeatOrderInfo = arrayListOf<CreateOrderInfoDTO>()

            repeatFormViewGroupList.filter { it.orderGoodsId == detailField.orderGoodsId }.forEachIndexed { index, formViewGroup ->
                formViewGroup.formViews.forEachIndexed { insideIndex, it ->
                    val formValue = it.getOrderInfoFormValue()
                    if (formValue.isValid) {
                        // The first matching category seeds one CreateOrderInfoDTO per view, and
                        // each later category appends its values to the entry at the same
                        // position. With two categories each holding a name view and an age view,
                        // the result is two entries: one with both names and one with both ages.
                        // This assumes every later category has no more views than the first and
                        // lists them in the same order.
                        if (index == 0) {
                            repeatOrderInfo.add(formValue.orderInfo)
                        } else {
                            repeatOrderInfo[insideIndex].values.addAll(formValue.orderInfo.values)
                        }
                    } else {
                        onError.invoke(formValue.errorMessage)
                        return
                    }
                }
            }

            // Repeat entries come after all plain goods entries in orderInfos.
            orderGoodsModel.orderInfos.addAll(repeatOrderInfo)

            orderGoodsModels.add(orderGoodsModel)
        }
        // Set only after every detail field has passed validation.
        detailParamLiveData.value = orderGoodsModels
    }




}
