/*
 * Holds the list of service models, starting empty.
 */
package kr.co.belrato.waug.model.waus

class WCommonCodesModel {
    val services = ArrayList<WServiceModel>()
}
