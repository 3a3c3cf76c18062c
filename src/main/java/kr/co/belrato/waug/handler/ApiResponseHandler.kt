package kr.co.belrato.waug.handler

import android.content.Context
import kr.co.belrato.waug.http.ApiCallback

/** The pre-rewrite screens' JSON answer handler under its other name. */
open class ApiResponseHandler(context: Context) : ApiCallback(context)
