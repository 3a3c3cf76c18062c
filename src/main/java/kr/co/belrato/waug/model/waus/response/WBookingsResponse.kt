/*
 * List response whose items are WBookingModel entries, built on BaseListResponseModel.
 */
package kr.co.belrato.waug.model.waus.response

import kr.co.belrato.waug.model.waus.reserves.WBookingModel
import kr.co.belrato.waug.model.retrofit.internal.bases.BaseListResponseModel

class WBookingsResponse: BaseListResponseModel<WBookingModel>()
