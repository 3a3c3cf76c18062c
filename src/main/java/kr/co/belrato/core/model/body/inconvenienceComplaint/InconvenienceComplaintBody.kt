/*
 * Request body holding one complaint message as its only field.
 */
package kr.co.belrato.core.model.body.inconvenienceComplaint

data class InconvenienceComplaintBody(val complaintMessage: String)
