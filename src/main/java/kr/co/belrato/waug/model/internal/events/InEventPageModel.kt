/*
 * Holds an event page's title and contentMo text, both starting as empty strings.
 */
package kr.co.belrato.waug.model.internal.events

class InEventPageModel {

    var title = ""

    var contentMo = ""

}
