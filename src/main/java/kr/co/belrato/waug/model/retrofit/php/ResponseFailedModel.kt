/*
 * Carries a failed response's status code and message, defaulting to zero and empty.
 */
package kr.co.belrato.waug.model.retrofit.php

class ResponseFailedModel {
    var statusCode = 0
    var message = ""
}
