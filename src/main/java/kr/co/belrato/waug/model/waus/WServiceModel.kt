/*
 * A plain pair of code and name, both empty strings until assigned.
 */
package kr.co.belrato.waug.model.waus

class WServiceModel {
    var code = ""
    var name = ""
}
