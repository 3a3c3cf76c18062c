/*
 * Holds an event's title and content, both empty strings by default.
 */
package kr.co.belrato.waug.model.renew

/**
 * Event 모델
 * */
class EventModel {
    var title: String = ""
    var content: String = ""
}
