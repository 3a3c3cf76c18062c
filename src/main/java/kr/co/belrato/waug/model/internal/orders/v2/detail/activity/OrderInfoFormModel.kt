/*
 * Groups info rows under a form id; getMimeRio splits form 3 values by categoryTitles.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.activity

class OrderInfoFormModel {
    var orderFormId: Int = 0
    val categoryTitles: ArrayList<String> = arrayListOf()
    var orderInfos: ArrayList<OrderOptionInfoModel> = arrayListOf()
}
